/*
 * Shows the pending demands of the cadastro in a six-column table and routes each action to its
 * own window. Inserir prepares a Demanda form with the product names, Editar opens Validar for the
 * selected demand's ID, Remover opens Remover, and the Menu item returns to the shared Menu. The
 * manager creates one instance on the first request and reuses it, so the constructor loads the
 * rows only once. Each action that opens another window hides this one rather than disposing it,
 * and the setVisible override can replace the list with the Valido notice.
 */
package pelvono.display.validade;

import pelvono.display.Menu;
import pelvono.manager.Validade;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import me.kewi.Pelvono;

/**
 * Lista das demandas à espera da transferência ao almoxarifado, com inserir, editar e remover.
 */
public class Validation extends JFrame {

    // Validação
    private pelvono.manager.Validation v = Pelvono.getValidation();

    // Menu
    private Menu m = v.getMenu();

    /**
     * Ligada, mostrar a lista sem demanda pendente abre o aviso Valido no lugar dela.
     */
    private boolean visibled;

    private JButton bEditar;
    private JButton bInserir;
    private JMenu bMenu;
    private JMenuBar bMenuBar;
    private JButton bRemover;
    private JScrollPane jScrollPane;
    private JTable tabela;

    /**
     * Runs when the manager's getValidation is first called; the field initializers above read the
     * manager through Pelvono, so it must already be stored there.
     */
    public Validation() {
        initComponents();

        // Icone
        Pelvono.getValidation().minimizar(this);

        setLocationRelativeTo(null);

        // Demandas do cadastro, com ID, lote e qnt. inteiros
        Validade validade = v.getValidade();
        // Columns follow the header: ID, product, lot, quantity, T. Almox. and validity. The
        // warehouse code and state kept for each demand are not shown. Removed demands never reach
        // this loop, because the manager skips them on load.
        DefaultTableModel dtm = (DefaultTableModel) tabela.getModel();
        for (double id : validade.getIds()) {
            dtm.addRow(new Object[]{(int) id, validade.getProduto(id), validade.getLote(id), validade.getQnt(id), validade.getTAlmox(id), validade.getValidade(id)});
        }
    }

    /**
     * Gives other windows direct access to the table, so rows can change after the constructor has
     * filled them.
     */
    public JTable getTable() {
        return tabela;
    }

    public void setVisibled(boolean visibled) {
        this.visibled = visibled;
    }

    @Override
    public void setVisible(boolean b) {
        // All three conditions are needed: hiding always reaches super, and with the flag off the
        // list shows even when empty. For example, with the flag on and getIds empty, as when
        // every demand in the sheet is REMOVIDO, a new Valido opens and this window stays hidden.
        // The check reads the cadastro, not the table.
        if (b && visibled && v.getValidade().getIds().isEmpty()) {
            new Valido().setVisible(true);
            return;
        }
        super.setVisible(b);
    }

    private void initComponents() {
        jScrollPane = new JScrollPane();
        tabela = new JTable();
        bInserir = new JButton();
        bEditar = new JButton();
        bRemover = new JButton();
        bMenuBar = new JMenuBar();
        bMenu = new JMenu();

        // Closing with the window button ends the program, even though this window is reused.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Validade");
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvono/imagens/Icon/logo16x16.png")));

        // Starts as an empty model; the constructor adds the rows once initComponents returns.
        tabela.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Produto", "Lote", "Qnt.", "T. Almox.", "Validade"}));
        jScrollPane.setViewportView(tabela);

        bInserir.setText("Inserir");
        bInserir.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bInserirMouseClicked(evt);
            }
        });

        bEditar.setText("Editar");
        bEditar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bEditarMouseClicked(evt);
            }
        });

        bRemover.setText("Remover");
        bRemover.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bRemoverMouseClicked(evt);
            }
        });

        bMenu.setIcon(new ImageIcon(getClass().getResource("/pelvono/imagens/Icon/home16x16.png"))); // NOI18N
        bMenu.setText("Menu");
        bMenu.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bMenuMouseClicked(evt);
            }
        });
        bMenuBar.add(bMenu);

        setJMenuBar(bMenuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The buttons line up at the right edge below the table, in the order Remover, Editar,
        // Inserir.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(bRemover)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(bEditar)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(bInserir)))
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(bRemover)
                                .addComponent(bEditar)
                                .addComponent(bInserir))
                        .addContainerGap())
        );

        pack();
    }

    private void bMenuMouseClicked(MouseEvent evt) {
        // setVisible(false) passes straight through the override and hides the list.
        setVisible(false);
        m.setVisible(true);
    }

    /**
     * Nova demanda, com os produtos cadastrados na lista de escolha.
     */
    private void bInserirMouseClicked(MouseEvent evt) {
        Demanda d = new Demanda();
        // Names are added in ascending product ID order; with no products, the choice list stays
        // empty.
        for (double id : v.getProduto().getIds()) {
            d.getProdutos().addItem(v.getProduto().getNome(id));
        }
        // The list is hidden before the form appears; this instance stays alive for later reuse.
        setVisible(false);
        d.setVisible(true);
    }

    private void bEditarMouseClicked(MouseEvent evt) {
        int row = tabela.getSelectedRow();
        // -1 means no row is selected; with several rows selected, the first one is used.
        if (row == -1) {
            Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "Selecione a demanda a ser editada", "Nenhuma seleção");
            return;
        }
        // Column 0 holds the Integer added by the constructor, hence the int cast.
        int id = (int) tabela.getValueAt(row, 0);
        setVisible(false);
        new Validar(id).setVisible(true);
    }

    private void bRemoverMouseClicked(MouseEvent evt) {
        // No selection is needed here; Remover is opened without an ID.
        setVisible(false);
        new Remover().setVisible(true);
    }
}
