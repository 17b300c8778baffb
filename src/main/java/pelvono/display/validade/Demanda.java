/*
 * Collects one expiry entry: a product picked from a combo box that other code fills through
 * getProdutos, plus lote, quantity and two dd/MM/yy dates, T.Almox and validade. The constructor
 * fixes today's midnight in agora and pre-fills T.Almox with today and validade with thirty days
 * later. On Cadastrar Vencimento the fields are checked, and the dates are widened to four-digit
 * years by convertField and parsed. The entry then goes, in turn, to the spreadsheet from the
 * FileManager, to the Validade store and to the table of the frame returned by v.getValidation().
 * All three are keyed by the shared id that insertExcel advances.
 */
package pelvono.display.validade;

import pelvono.display.Menu;
import pelvono.manager.Estado;
import pelvono.manager.FileManager;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.MaskFormatter;

import me.kewi.Pelvono;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * *
 *
 * <ul>
 * <li>PACKAGE: pelvono.display.validade</li>
 * <li>CLASS: Demanda</li>
 * <li>EXTENDS: JFrame</li>
 * </ul>
 *****
 *
 * Frame responsável por captar dados inseridos para inserir um vencimento
 *
 * @see JFrame
 */
public class Demanda extends JFrame {

    /**
     * Taken from the shared Validation as the frame is built. m and fm are both read from it, so
     * Pelvono.getValidation() must be ready before this frame is constructed.
     */
    private pelvono.manager.Validation v = Pelvono.getValidation();
    private Menu m = v.getMenu();
    private FileManager fm = v.getFileManager();
    /**
     * Today at midnight, fixed when the frame is built. isValid(Date) compares against it, so a
     * frame left open past midnight still treats the day it was built as today.
     */
    private Date agora;

    private JButton bCadastrar;
    private JMenu bMenu;
    private JMenuBar bMenuBar;
    private JMenu bVoltar;
    private JFrame jFrame1;
    private JLabel lLote;
    private JLabel lProduto;
    private JLabel lQnt;
    private JLabel lTAlmox;
    private JLabel lValidade;
    private JFormattedTextField tAlmox;
    private JTextField tLote;
    private JComboBox tProduto;
    private JTextField tQnt;
    private JFormattedTextField tValidade;

    public Demanda() {
        Pelvono.getValidation().minimizar(this);

        // Zeroing the time parts makes agora comparable with dates parsed from the fields, which
        // also land at midnight, so a T.Almox of today is accepted.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        agora = c.getTime();
        initComponents();
        setLocationRelativeTo(null);
        // convertDate gives dd/MM/yy, the same two-digit shape as the ##/##/## mask, so the text
        // fits the field exactly.
        tAlmox.setText(convertDate(Calendar.getInstance().getTime()));
        // The same Calendar moved 30 days forward gives a default validade exactly equal to
        // nextMonth of the default T.Almox, so the pair just passes isValid(almox, validade).
        c.add(Calendar.DATE, 30);
        tValidade.setText(convertDate(c.getTime()));
    }

    /**
     * Returns the live combo box, so whoever fills it changes what this frame offers. Nothing in
     * this class adds items, and the selected item is later cast to String.
     */
    public JComboBox getProdutos() {
        return tProduto;
    }

    private void initComponents() {
        jFrame1 = new javax.swing.JFrame();
        lProduto = new javax.swing.JLabel();
        lLote = new javax.swing.JLabel();
        lQnt = new javax.swing.JLabel();
        lTAlmox = new javax.swing.JLabel();
        lValidade = new javax.swing.JLabel();
        tProduto = new JComboBox<>();
        tLote = new javax.swing.JTextField();
        tQnt = new javax.swing.JTextField();
        tAlmox = new JFormattedTextField();
        tValidade = new JFormattedTextField();
        bCadastrar = new javax.swing.JButton();
        bMenuBar = new javax.swing.JMenuBar();
        bMenu = new javax.swing.JMenu();
        bVoltar = new javax.swing.JMenu();

        javax.swing.GroupLayout jFrame1Layout = new javax.swing.GroupLayout(jFrame1.getContentPane());
        jFrame1.getContentPane().setLayout(jFrame1Layout);
        jFrame1Layout.setHorizontalGroup(
                jFrame1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
        );
        jFrame1Layout.setVerticalGroup(
                jFrame1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE)
        );

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Inserir demanda");
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvono/imagens/Icon/logo16x16.png")));

        lProduto.setHorizontalAlignment(SwingConstants.CENTER);
        lProduto.setText("Produto");

        lLote.setHorizontalAlignment(SwingConstants.CENTER);
        lLote.setText("Lote");

        lQnt.setHorizontalAlignment(SwingConstants.CENTER);
        lQnt.setText("Qnt.");

        lTAlmox.setHorizontalAlignment(SwingConstants.CENTER);
        lTAlmox.setText("T. Almox.");

        lValidade.setHorizontalAlignment(SwingConstants.CENTER);
        lValidade.setText("Validade");

        tLote.setHorizontalAlignment(JTextField.RIGHT);
        tQnt.setHorizontalAlignment(JTextField.RIGHT);

        // The mask allows only digits in six slots around fixed slashes, and slots left unfilled
        // show as spaces in the text, which the blank checks rely on. A ParseException here comes
        // only from a bad mask pattern and leaves the field without a formatter.
        try {
            tAlmox.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new MaskFormatter("##/##/##")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        tAlmox.setHorizontalAlignment(JFormattedTextField.CENTER);

        try {
            tValidade.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new MaskFormatter("##/##/##")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        tValidade.setHorizontalAlignment(JFormattedTextField.CENTER);

        bCadastrar.setText("Cadastrar Vencimento");
        bCadastrar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bCadastrarMouseClicked(evt);
            }
        });

        // Menu and Voltar are menus with no items, so a click on their titles is what triggers
        // navigation.
        bMenu.setIcon(new ImageIcon(getClass().getResource("/pelvono/imagens/Icon/home16x16.png"))); // NOI18N
        bMenu.setText("Menu");
        bMenu.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bMenuMouseClicked(evt);
            }
        });
        bMenuBar.add(bMenu);

        bVoltar.setIcon(new ImageIcon(getClass().getResource("/pelvono/imagens/Icon/back16x16.png"))); // NOI18N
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
        // Five columns under centred captions: product 88, lote 66, quantity 79 and both dates 97
        // pixels wide. Each side has a 30-pixel margin, and the Cadastrar Vencimento button is
        // pushed to the right below them.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(layout.createSequentialGroup()
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 312, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(bCadastrar))
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(lProduto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(tProduto, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(tLote)
                                                .addComponent(lLote, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(tQnt)
                                                .addComponent(lQnt, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(tAlmox)
                                                .addComponent(lTAlmox, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addGap(0, 0, Short.MAX_VALUE)
                                                        .addComponent(tValidade, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                                                .addComponent(lValidade, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addGap(30, 30, 30))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lProduto)
                                .addComponent(lLote)
                                .addComponent(lQnt)
                                .addComponent(lTAlmox)
                                .addComponent(lValidade))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(tProduto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(tLote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(tQnt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(tAlmox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(tValidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bCadastrar)
                        .addContainerGap(20, Short.MAX_VALUE))
        );

        pack();
    }

    private void bMenuMouseClicked(MouseEvent evt) {
        // Hides rather than disposes, so when the same instance is shown again its field values
        // and combo items are still there.
        setVisible(false);
        m.setVisible(true);
    }

    /**
     * Returns to the frame given by v.getValidation(), the same frame whose table
     * bCadastrarMouseClicked adds rows to.
     */
    private void bVoltarMouseClicked(MouseEvent evt) {
        Validation display = v.getValidation();
        setVisible(false);
        display.setVisible(true);
    }

    /**
     * Checks run in this order, and the first failure shows a message and returns without saving:
     * blank or past T.Almox, then blank validade or one less than 30 days after T.Almox, then
     * blank lote or quantity, then non-numeric lote or quantity. Only after that is the record
     * written to the spreadsheet and, once that worked, stored and added to the table, all under
     * the same id.
     */
    private void bCadastrarMouseClicked(MouseEvent evt) {

        try {
            // With the mask blank, the text is three pairs of spaces, which convertField turns
            // into "  /  /20  ". The first part then becomes empty under replace, so the warning
            // shows.
            String almox = convertField(tAlmox.getText());
            for (String split : almox.split("/")) {
                if (split.replace("  ", "").isEmpty()) {
                    Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "A data (T.Almox.) não pode ser em branco", "Data irregular");
                    return;
                }
            }
            // Parsing is strict, so an impossible day such as 31/02 fails instead of rolling into
            // March.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            sdf.setLenient(false);

            Date t = sdf.parse(almox);
            // isValid(t) fails only for a day before agora, so today and any later day pass, while
            // yesterday is rejected.
            if (!isValid(t)) {
                // Prints the false result to standard output before the warning.
                System.out.println(isValid(t));
                Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "A data de transferência é inferior a de hoje.<br>"
                    + "Hoje: " + convertDate(Calendar.getInstance().getTime()) + "<br>T.Almox.: "
                    + convertDate(t), "Data irregular");
                return;
            }

            String validade = convertField(tValidade.getText());
            for (String split : validade.split("/")) {
                if (split.replace("  ", "").isEmpty()) {
                    Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "A data (validade) não pode ser em branco", "Data irregular");
                    return;
                }
            }
            Date d = sdf.parse(validade);
            if (!isValid(t, d)) {
                // Needs validade at least 30 days after T.Almox: with T.Almox on day 0, day 30
                // passes and day 29 fails. The suggested validade is T.Almox plus 30 days,
                // formatted as dd/MM/yy by convertDate and widened back to dd/MM/yyyy by
                // convertField to match the almox text shown above it.
                Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "A data da validade deve ser trinta dias superior a da T.Almox!<br>"
                    + "Exemplo:<br>"
                    + "T.Almox.: " + almox + "<br>"
                    + "Validade: " + convertField(convertDate(nextMonth(sdf.parse(almox)))), "Data irregular");
                return;
            }

            String lote = tLote.getText();
            // Only an empty string counts as blank here; text made of spaces goes on to the
            // numeric check.
            if (lote.isEmpty()) {
                Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "Lote não deve estar em branco", "Lote irregular");
                return;
            }
            String qnt = tQnt.getText();
            if (qnt.isEmpty()) {
                Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "Quantidade do produto não deve estar em branco", "Quantidade irregular");
                return;
            }
            boolean loteNumerico = Pelvono.isNumeric(lote);
            if (!loteNumerico || !Pelvono.isNumeric(qnt)) {
                // When both values are wrong, only Lote is named, because the ternary tests
                // loteNumerico first.
                Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, (!loteNumerico ? "Lote" : "Quantidade") + " deve ser númerico", (!loteNumerico ? "Lote" : "Quantidade") + " irregular");
                return;
            }

            String produto = (String) tProduto.getSelectedItem();
            System.out.println("Produto: " + produto);
            System.out.println("Lote: " + lote);
            System.out.println("Qnt: " + qnt);
            System.out.println("T.Almox.: " + almox);
            System.out.println("Validade: " + validade);

            //Coleta o código do almoxerifado do produto já cadastrado
            String code = v.getProduto().getAlmoxPorNome(produto);
            System.out.println("Code Almox.: " + code);

            //Pegar ID para definir o número da linha onde será inserido o novo cadastro
            double id = v.getValidade().getId();

            //Inserir produto e demanda no Excel; se falhar, nada mais é guardado
            if (!insertExcel(id, produto, Double.parseDouble(lote), Double.parseDouble(qnt), almox, validade)) {
                return;
            }

            // Stored only after the spreadsheet write returned true, using the id that insertExcel
            // has just advanced past. Lote and qnt are parsed as int here, while the spreadsheet
            // received them as double.
            v.getValidade().setValidade(id, produto, code, Integer.parseInt(lote), Integer.parseInt(qnt), almox, validade, Estado.PENDENTE);

            //Inserir produto e demanda na tabela
            DefaultTableModel dtm = (DefaultTableModel) v.getValidation().getTable().getModel();
            // Table row order is id, product, lote, quantity, T.Almox, validade. The almox code
            // and the state are not part of the table row.
            dtm.addRow(new Object[]{(int) id, produto, Integer.parseInt(lote), Integer.parseInt(qnt), almox, validade});

            Pelvono.sendInfo(5, "Você inseriu o produto \"" + produto + "\" com validade para dia " + validade, "Completo");

            // Only lote and quantity are cleared, so the product and both dates stay set for
            // entering another lot with the same dates.
            tLote.setText("");
            tQnt.setText("");
        } catch (ParseException ex) {
            // An unparseable date ends here, such as an impossible day or month rejected by the
            // strict parser. The parser's message is shown and nothing is saved.
            Pelvono.sendInfo(JOptionPane.ERROR_MESSAGE, ex.getMessage(), "Erro");
        }
    }

    /**
     * Writes one row at index id in the first sheet, with cells 0 to 6 holding id, product, lote,
     * quantity, T.Almox, validade and "PENDENTE". createRow at an index already in use replaces
     * that row. Returns false, after showing the error, when the spreadsheet cannot be read or
     * written.
     */
    private boolean insertExcel(double id, String produto, double lote, double qnt, String almox, String validade) {
        try {
            // The whole workbook is read into memory, the row is written, and the full workbook is
            // handed to fm.salvar. An IOException from reading or saving leads to the false
            // return.
            FileInputStream fis = new FileInputStream(fm.getData());
            Workbook w = new HSSFWorkbook(fis);
            Sheet s = w.getSheetAt(0);
            // The id doubles as the zero-based row index, so id 5.0 writes row 5. Lote and
            // quantity go in as numbers, and the dates as text in dd/MM/yyyy.
            Row r = s.createRow((int) id);
            r.createCell(0).setCellValue(id);
            r.createCell(1).setCellValue(produto);
            r.createCell(2).setCellValue(lote);
            r.createCell(3).setCellValue(qnt);
            r.createCell(4).setCellValue(almox);
            r.createCell(5).setCellValue(validade);
            // Same state that the caller then passes to the store as Estado.PENDENTE.
            r.createCell(6).setCellValue("PENDENTE");
            fm.salvar(w);
        } catch (IOException ex) {
            Pelvono.sendInfo(JOptionPane.ERROR_MESSAGE, ex.getMessage(), "Erro");
            return false;
        }
        // The next id advances only after the spreadsheet write worked.
        v.getValidade().setId(id + 1);
        return true;
    }

    public boolean isValid(Date date) {
        // Adding one millisecond turns the strict less-than into less-or-equal, so a date exactly
        // equal to agora, today at midnight, is valid.
        return agora.getTime() < (date.getTime() + 1);
    }

    public boolean isValid(Date almox, Date validade) {
        // True when validade falls on or after the day 30 days past almox.
        return nextMonth(almox).getTime() <= validade.getTime();
    }

    public Date nextMonth(Date base) {
        Calendar c = Calendar.getInstance();
        c.setTime(base);
        // Adds 30 calendar days rather than one month, so the required gap is the same whatever
        // the month's length.
        c.add(Calendar.DATE, 30);
        return c.getTime();
    }

    public String convertDate(Date d) {
        // The two-digit year matches the field mask; convertField adds the century back.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        return sdf.format(d);
    }

    /**
     * Expects the two slashes the mask supplies and prefixes the third part with 20, so 12/34/56
     * becomes 12/34/2056; years are therefore always read as 2000 to 2099. The loop puts a slash
     * before each part, and substring(1) drops the first one.
     */
    private String convertField(String string) {
        String[] split = string.split("/");
        String data = "";
        split[2] = "20" + split[2];
        for (String parte : split) {
            data = data + "/" + parte;
        }
        data = data.substring(1, data.length());
        return data;
    }
}
