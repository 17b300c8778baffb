/*
 * Edits the lote, quantity, T. Almox. date and validade date of one ID. The constructor loads
 * those values and the product name from the register into fields and into the window. On Editar
 * the two masked dates must be fully typed and the lote and quantity must be numeric, and an edit
 * identical to the loaded values is refused. Otherwise it opens the data workbook, rewrites only
 * the changed cells in the sheet row whose index is the ID, and saves through fm. After the save
 * it moves the loaded values, the register entry and the matching display table row to the new
 * values. Menu and Voltar hide this window and show the shared menu or the validation display.
 */
package pelvono.display.validade;

import pelvono.display.Menu;
import pelvono.manager.Estado;
import pelvono.manager.FileManager;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import me.kewi.Pelvono;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * The edited ID is set only in the constructor, so each instance edits one ID for its whole life.
 */
public class Validar extends JFrame {

    // Validação
    private pelvono.manager.Validation v = Pelvono.getValidation();

    // Menu
    private Menu m = v.getMenu();

    // FileManager
    private FileManager fm = v.getFileManager();

    // Variáveis da chamada
    private double id;
    /**
     * Values loaded when the window opens, used to detect which fields changed. A save refreshes
     * them, and the register, with the values it wrote.
     */
    private String produto;
    private String talmox;
    private String validade;
    private int lote;
    private int qnt;

    /**
     * Construção principal (montagem dos dados)
     */
    public Validar(double id) {
        // Must run first, because the lines below write the loaded values into the components it
        // creates.
        initComponents();

        // Icone
        Pelvono.getValidation().minimizar(this);
        
        // Título e posicionamento
        setTitle("Editar");
        // Centering uses the size that pack fixed inside initComponents.
        setLocationRelativeTo(null);

        // Logotipo
        Image img = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvono/imagens/Icon/logo16x16.png"));
        setIconImage(img);

        // Construção da tela com os dados passados
        this.id = id;

        // Atribuição dos produtos do ID passado na váriavel
        produto = v.getValidade().getProduto(id);
        // All values come from the register for this ID; the sheet is not read until a save.
        talmox = v.getValidade().getTAlmox(id);
        validade = v.getValidade().getValidade(id);
        lote = v.getValidade().getLote(id);
        qnt = v.getValidade().getQnt(id);

        // Setar os dados da váriavel na janela
        lProduto.setText("Produto a ser editado: " + produto);
        tAlmox.setText(talmox);
        tValidade.setText(validade);
        // The numbers become text through concatenation, so 7 shows as "7" and goes through the
        // same isNumeric check and parse on save as typed input.
        tLote.setText("" + lote);
        tQnt.setText("" + qnt);
        // The label shows the truncated ID, so a fractional ID appears without its fraction.
        lid.setText("ID: " + (int) id);
    }

    /**
     * Montagem da janela
     */
    private void initComponents() {

        tAlmox = new JFormattedTextField();
        tValidade = new JFormattedTextField();
        tLote = new JTextField();
        tQnt = new JTextField();
        lTAlmox = new JLabel();
        lValidade = new JLabel();
        lQnt = new JLabel();
        lLote = new JLabel();
        lProduto = new JLabel();
        bEditar = new JButton();
        lid = new JLabel();
        bMenuBar = new JMenuBar();
        bMenu = new JMenu();
        bVoltar = new JMenu();

        // The title-bar close button ends the whole application; the menu entries only hide the
        // window.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        try {
            // Each # takes one digit and the slashes are fixed, giving a two-digit, two-digit,
            // four-digit layout. MaskFormatter throws ParseException only for a malformed mask; in
            // that case the trace is printed and the field works without a mask.
            tAlmox.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        tAlmox.setHorizontalAlignment(SwingConstants.CENTER);

        try {
            tValidade.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        tValidade.setHorizontalAlignment(SwingConstants.CENTER);

        tLote.setHorizontalAlignment(SwingConstants.RIGHT);

        tQnt.setHorizontalAlignment(SwingConstants.RIGHT);

        lTAlmox.setHorizontalAlignment(SwingConstants.CENTER);
        lTAlmox.setText("T. Almox.");

        lValidade.setHorizontalAlignment(SwingConstants.CENTER);
        lValidade.setText("Validade");

        lQnt.setHorizontalAlignment(SwingConstants.CENTER);
        lQnt.setText("Qnt.");

        lLote.setHorizontalAlignment(SwingConstants.CENTER);
        lLote.setText("Lote");

        lProduto.setHorizontalAlignment(SwingConstants.CENTER);
        lProduto.setText("Produto");

        bEditar.setText("Editar");
        // The action is tied to a mouse click; keyboard activation of the button fires
        // ActionListeners, not this listener.
        bEditar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bEditarMouseClicked(evt);
            }
        });

        bMenu.setIcon(new ImageIcon(getClass().getResource("/pelvono/imagens/Icon/home16x16.png")));
        bMenu.setText("Menu");
        bMenu.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bMenuMouseClicked(evt);
            }
        });
        bMenuBar.add(bMenu);

        bVoltar.setIcon(new ImageIcon(getClass().getResource("/pelvono/imagens/Icon/back16x16.png")));
        bVoltar.setText("Voltar");
        bVoltar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bVoltarMouseClicked(evt);
            }
        });
        bMenuBar.add(bVoltar);

        setJMenuBar(bMenuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Lote, Qnt., T. Almox. and Validade form four columns with each label above its field;
        // the ID label and the Editar button share the bottom row.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lProduto, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(tLote).addComponent(lLote, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(tQnt).addComponent(lQnt, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lTAlmox, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE).addComponent(tAlmox)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(lValidade, GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE).addComponent(tValidade))).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(lid).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(bEditar))).addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGap(19, 19, 19).addComponent(lProduto).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lLote).addComponent(lQnt).addComponent(lTAlmox).addComponent(lValidade)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tLote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(tQnt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(tAlmox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(tValidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(lid).addGap(40, 40, 40)).addGroup(layout.createSequentialGroup().addGap(18, 18, 18).addComponent(bEditar).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );

        pack();
    }

    /**
     * The window is hidden rather than disposed, so its typed values stay if the same instance is
     * shown again.
     */
    private void bMenuMouseClicked(java.awt.event.MouseEvent evt) {
        setVisible(false);
        m.setVisible(true);
    }

    /**
     * Validation here is the display class in this package, not pelvono.manager.Validation.
     */
    private void bVoltarMouseClicked(java.awt.event.MouseEvent evt) {
        Validation display = v.getValidation();
        setVisible(false);
        display.setVisible(true);
    }

    /**
     * Método que edita o produto
     *
     * @param evt
     */
    private void bEditarMouseClicked(java.awt.event.MouseEvent evt) {
        String almox = tAlmox.getText();
        // The mask shows unfilled digits as spaces, so a group holding a space, blank as in
        // "12/  /3456" or partly filled as in "1 /12/3456", is rejected. Empty text splits to one
        // empty string and is rejected.
        for (String split : almox.split("/")) {
            if (split.isEmpty() || split.contains(" ")) {
                Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "A data (T.Almox.) não pode ser em branco", "Data irregular");
                return;
            }
        }

        String lote = tLote.getText();
        String qnt = tQnt.getText();

        // Lote is tested first, so when both values are bad only Lote is reported. For example,
        // lote "12" with quantity "x" reports "Quantidade deve ser númerico".
        boolean loteNumerico = Pelvono.isNumeric(lote);
        if (!loteNumerico || !Pelvono.isNumeric(qnt)) {
            Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, (loteNumerico ? "Quantidade" : "Lote") + " deve ser númerico", (loteNumerico ? "Quantidade" : "Lote") + " irregular");
            return;
        }

        String validade = tValidade.getText();
        for (String split : validade.split("/")) {
            if (split.isEmpty() || split.contains(" ")) {
                Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "A data (validade) não pode ser em branco", "Data irregular");
                return;
            }
        }

        // Compares the typed values with the loaded ones, not with the file. The save goes ahead
        // only if at least one of the four differs; for example, changing only the quantity from
        // 10 to 12 passes.
        if (almox.equalsIgnoreCase(talmox) && validade.equalsIgnoreCase(this.validade) && this.lote == Integer.parseInt(lote) && this.qnt == Integer.parseInt(qnt)) {
            Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "A edição não deve ser igual a anterior", "Edição inadequada");
            return;
        }

        // The workbook is read from the file on every save, so the changes go onto the file's
        // current content.
        try {
            // Input do arquivo
            FileInputStream fis = new FileInputStream(fm.getData());

            // Wordbook é como se identificasse o tipo de Excel utilizado
            Workbook w = new HSSFWorkbook(fis);

            // Definição da página utilizada
            Sheet s = w.getSheetAt(0);

            // Determinação da linha na folha que iremos utilizar 
            Row r = s.getRow((int) id);

            // Tabela
            TableModel tm = v.getValidation().getTable().getModel();

            // Linha da tabela cuja coluna 0 traz o ID, achada como no Remover
            int linha = 0;
            // Stops at the first table row whose column 0 equals the truncated ID; for example, ID
            // 7 in table row 2 gives linha 2.
            while ((int) tm.getValueAt(linha, 0) != (int) id) {
                linha++;
            }

            // Verificação e possível edição do lote e/ou qnt
            if (this.lote != Integer.parseInt(lote)) {

                // Columns are 2 lote, 3 quantity, 4 T. Almox. and 5 validade. createCell replaces
                // any existing cell at that index.
                r.createCell(2).setCellValue(Integer.parseInt(lote));
            }

            // Each cell is rewritten only when its value differs from the loaded one, so the cells
            // that were not edited keep whatever they held in the file.
            if (this.qnt != Integer.parseInt(qnt)) {
                r.createCell(3).setCellValue(Integer.parseInt(qnt));
            }

            // Verificação e possível edição do almox e/ou validade
            if (!almox.equalsIgnoreCase(talmox)) {
                r.createCell(4).setCellValue(almox);
            }

            if (!validade.equalsIgnoreCase(this.validade)) {
                r.createCell(5).setCellValue(validade);
            }

            // Output do arquivo
            fm.salvar(w);

            // Gravado: os valores carregados, o cadastro e a linha da tabela passam aos novos
            this.lote = Integer.parseInt(lote);
            this.qnt = Integer.parseInt(qnt);
            talmox = almox;
            this.validade = validade;
            // The register entry is rebuilt with the product unchanged, the almox looked up by
            // product name, the new values and state PENDENTE. The state is PENDENTE whatever it
            // was before.
            v.getValidade().setValidade(id, produto, v.getProduto().getAlmoxPorNome(produto), this.lote, this.qnt, talmox, this.validade, Estado.PENDENTE);
            // Table columns 2 to 5 mirror sheet columns 2 to 5 and take the values just saved, so
            // the table matches the file without a reload.
            tm.setValueAt(this.lote, linha, 2);
            tm.setValueAt(this.qnt, linha, 3);
            tm.setValueAt(talmox, linha, 4);
            tm.setValueAt(this.validade, linha, 5);
        } catch (IOException ex) {
            // The refresh steps all follow the save, so after an IOException the loaded values,
            // the register and the table keep their old values. A retry is then compared against
            // those old values.
            Pelvono.sendInfo(JOptionPane.ERROR_MESSAGE, ex.getMessage(), "Erro");
        }
    }

    // Itens criados
    private JMenu bMenu;
    /**
     * These are assigned only in initComponents, which the constructor calls before filling them
     * with the loaded values.
     */
    private JMenuBar bMenuBar;
    private JMenu bVoltar;
    private JLabel lLote;
    private JLabel lProduto;
    private JLabel lQnt;
    private JLabel lTAlmox;
    private JLabel lValidade;
    private JLabel lid;
    private JFormattedTextField tAlmox;
    private JButton bEditar;
    private JTextField tLote;
    private JTextField tQnt;
    private JFormattedTextField tValidade;
}
