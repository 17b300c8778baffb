/*
 * Lists every registered product by ID, name and warehouse code. The list is filled once from the
 * manager's cadastro when the window is built, so each new Editar reflects the saves made before
 * it. Editar on a selected row disposes this window and opens Validar with that row's ID, name and
 * code; the Menu item only hides the window and shows the shared Menu.
 */
package pelvono.display.cadastro;

import pelvono.display.Menu;
import pelvono.manager.Produto;
import pelvono.manager.Validation;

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
 * Lista dos produtos cadastrados, lida do cadastro a cada nova janela; Editar abre o produto
 * escolhido.
 */
public class Editar extends JFrame {

    /**
     * Resolved when the window is created, so Pelvono must already hold the manager.
     */
    private Validation v = Pelvono.getValidation();
    private Menu m = v.getMenu();

    private JButton bEditar;
    private JMenu jMenu;
    private JMenuBar jMenuBar;
    private JScrollPane jScrollPane;
    private JTable tabela;

    public Editar() {
        initComponents();
        setLocationRelativeTo(null);
        Pelvono.getValidation().minimizar(this);

        // getIds is a TreeMap key set, so rows appear in ascending ID order: IDs 0, 1, 2 become
        // rows 0, 1, 2.
        Produto produto = v.getProduto();
        DefaultTableModel dtm = (DefaultTableModel) tabela.getModel();
        for (double id : produto.getIds()) {
            // The double ID is stored as an Integer so that column 0 can be cast back to int when
            // a row is picked; 2.0 shows as 2.
            dtm.addRow(new Object[]{(int) id, produto.getNome(id), produto.getAlmox(id)});
        }
    }

    private void initComponents() {
        jScrollPane = new JScrollPane();
        tabela = new JTable();
        bEditar = new JButton();
        jMenuBar = new JMenuBar();
        jMenu = new JMenu();

        // Closing with the window button ends the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Produtos cadastrados");
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvono/imagens/Icon/logo16x16.png")));

        // Starts as an empty model with three columns; the constructor adds the rows after
        // initComponents.
        tabela.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Produto", "Cód. Almox."}));
        jScrollPane.setViewportView(tabela);

        bEditar.setText("Editar");
        bEditar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bEditarMouseClicked(evt);
            }
        });

        jMenu.setIcon(new ImageIcon(getClass().getResource("/pelvono/imagens/Icon/home16x16.png"))); // NOI18N
        jMenu.setText("Menu");
        jMenu.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jMenuMouseClicked(evt);
            }
        });
        jMenuBar.add(jMenu);
        setJMenuBar(jMenuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                                .addComponent(bEditar))
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bEditar)
                        .addContainerGap())
        );

        pack();
    }

    private void jMenuMouseClicked(MouseEvent evt) {
        setVisible(false);
        m.setVisible(true);
    }

    private void bEditarMouseClicked(MouseEvent evt) {
        int row = tabela.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected; with several rows selected, it
        // returns the first, which is the one edited.
        if (row == -1) {
            Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "Selecione o produto a ser editado", "Nenhuma seleção");
            return;
        }
        // Disposed, not hidden; a later Editar click builds a new list that includes any change.
        dispose();
        // Reads the chosen row's three cells in column order: the Integer ID, the name and the
        // code.
        new Validar((int) tabela.getValueAt(row, 0), (String) tabela.getValueAt(row, 1), (String) tabela.getValueAt(row, 2)).setVisible(true);
    }
}
