/*
 * Lets the user remove one ID from the validade records after a confirmation. The button handler
 * checks that the typed text is numeric and that the register from v.getValidade() knows it, then
 * shows the product, validade and lote for confirmation. On Yes it finds the display table row
 * whose column 0 holds the ID, writes REMOVIDO into column 6 of the sheet row whose index is the
 * ID, and saves through fm. Only after that save does it drop the ID from the register and the
 * table. The Menu and Voltar entries hide this window and show the shared menu or the validation
 * display.
 */
package pelvono.display.validade;

import pelvono.display.Menu;
import pelvono.manager.FileManager;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import me.kewi.Pelvono;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Beyond its Swing components, the window holds only the shared objects taken from
 * Pelvono.getValidation() when it is constructed.
 */
public class Remover extends JFrame {

    // Validação
    private pelvono.manager.Validation v = Pelvono.getValidation();

    // Menu
    private Menu m = v.getMenu();

    // FileManager
    private FileManager fm = v.getFileManager();

    /**
     * Construção da janela
     */
    public Remover() {
        initComponents();

        // Icone
        Pelvono.getValidation().minimizar(this);
        
        // Informações da janela
        setTitle("Verificação de protudos");
        // Centers the window on the screen; this runs after initComponents, whose pack has already
        // fixed the size used for centering.
        setLocationRelativeTo(null);

        // Logotipo
        Image img = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvono/imagens/Icon/logo16x16.png"));
        setIconImage(img);
    }

    /**
     * Builder da janela
     */
    private void initComponents() {

        lInfo = new JLabel();
        tId = new JTextField();
        bPesquisar = new JButton();
        bMenuBar = new JMenuBar();
        bMenu = new JMenu();
        bVoltar = new JMenu();

        // The title-bar close button ends the whole application, while the Menu and Voltar entries
        // only hide this window.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        lInfo.setHorizontalAlignment(SwingConstants.CENTER);
        lInfo.setText("Digite o ID que deseja remover da demanda");

        tId.setHorizontalAlignment(JTextField.CENTER);

        bPesquisar.setText("Remover");
        // The action is tied to a mouse click; pressing the button from the keyboard fires
        // ActionListeners, not this listener.
        bPesquisar.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                bPesquisarMouseClicked(evt);
            }
        });

        bMenu.setIcon(new ImageIcon(getClass().getResource("/pelvono/imagens/Icon/home16x16.png")));
        bMenu.setText("Menu");
        bMenu.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                bMenuMouseClicked(evt);
            }
        });
        bMenuBar.add(bMenu);

        bVoltar.setIcon(new ImageIcon(getClass().getResource("/pelvono/imagens/Icon/back16x16.png")));
        bVoltar.setText("Voltar");
        bVoltar.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                bVoltarMouseClicked(evt);
            }
        });
        bMenuBar.add(bVoltar);

        setJMenuBar(bMenuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The ID field sits 137 pixels from the left edge at a fixed width of 136, and a growing
        // gap pushes the button to the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup().addGap(137, 137, 137).addComponent(tId, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE).addContainerGap(127, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(bPesquisar).addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGap(19, 19, 19).addComponent(lInfo).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(tId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(bPesquisar).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * Menu
     */
    private void bMenuMouseClicked(java.awt.event.MouseEvent evt) {
        // The window is hidden rather than disposed, so this instance keeps any typed ID and can
        // be shown again.
        setVisible(false);
        m.setVisible(true);
    }

    /**
     * Voltar
     */
    private void bVoltarMouseClicked(java.awt.event.MouseEvent evt) {
        // Validation here is the display class in this package, not pelvono.manager.Validation,
        // which is the type of field v.
        Validation display = v.getValidation();
        setVisible(false);
        display.setVisible(true);
    }

    /**
     * Remover ID digitado
     */
    private void bPesquisarMouseClicked(java.awt.event.MouseEvent evt) {
        // The raw text is checked first, so Double.parseDouble is reached only for text that
        // Pelvono.isNumeric accepts.
        String indice = tId.getText();
        if (!Pelvono.isNumeric(indice)) {
            Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "O ID deve ser númerico", "ID irregular");
            return;
        }
        // Every later (int) id drops any fraction, so the table search, the sheet row and the
        // messages all use the truncated value.
        double id = Double.parseDouble(indice);

        // An ID unknown to the register stops here with a warning, before anything is read from
        // the register or the file.
        if (!v.getValidade().hasProduto(id)) {
            Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "ID não encontrado", "ID inexistente");
            return;
        }

        String produto = v.getValidade().getProduto(id);
        String validade = v.getValidade().getValidade(id);
        int lote = v.getValidade().getLote(id);

        // The message is HTML so each detail shows on its own line. Any answer but Yes, including
        // closing the dialog, leaves everything unchanged.
        if (JOptionPane.showConfirmDialog(null, "<html>Deseja remover o ID: " + (int) id + "<br>Produto: " + produto + "<br>Validade: " + validade + "<br>Lote: " + lote + "</html>", "Confirmar remoção", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // The entry leaves memory and the table only after the file is marked, so an
            // IOException below leaves all three as they were.
            // Remoção da tabela
            // The cast requires the table to use a DefaultTableModel.
            DefaultTableModel dtm = (DefaultTableModel) v.getValidation().getTable().getModel();

            int rows = dtm.getRowCount();
            System.out.println("Rows: " + rows);

            int idToRemove = 0;
            int row;
            int idTable;

            // idToRemove counts the rows passed before the first row whose column 0 equals the
            // truncated ID, so at the break it equals row. For example, ID 12 found in row 3 gives
            // 3.
            for (row = 0; row < rows; row++) {
                System.out.println("Row: " + row);

                // The cast unboxes the cell, so column 0 must hold Integer values.
                idTable = (int) dtm.getValueAt(row, 0);

                if (idTable == (int) id) {
                    break;
                }
                idToRemove++;
            }

            System.out.println("ID para remoção: " + idToRemove);
            System.out.println("ID próprio: " + id);

            try {
                // Input arquivo
                FileInputStream fis = new FileInputStream(fm.getData());

                // Criação WorkBook
                Workbook w = new HSSFWorkbook(fis);

                // Folha do Excel
                Sheet s = w.getSheetAt(0);

                // Linha já existente
                Row r = s.getRow((int) id);

                // The row stays in the sheet with only column 6 changed. For example, ID 12 marks
                // row index 12, the thirteenth row, and the indexes of the other rows, which are
                // their IDs, do not shift.
                r.getCell(6).setCellValue("REMOVIDO");

                // Output do arquivo
                fm.salvar(w);

                v.getValidade().remove(id);
                // Removes by the table position found above, not by the ID; for example, ID 12
                // sitting in row 3 removes row 3.
                dtm.removeRow(idToRemove);
            } catch (IOException ex) {
                // Only IOException is caught; after it nothing is removed and no success is shown.
                Pelvono.sendInfo(JOptionPane.ERROR_MESSAGE, ex.getMessage(), "Erro");
                return;
            }

            // The field is cleared only after a confirmed, saved removal; a warning, a No or an
            // IOException leaves the typed ID in place.
            tId.setText("");

            Pelvono.sendInfo(5, "ID \"" + (int) id + "\" tendo produto como \"" + produto + "\"removido", "Removido");
        }
    }

    // Componentes criados
    private JMenu bMenu;
    /**
     * These are assigned only in initComponents, which the constructor calls first, so they are
     * set before any listener can run.
     */
    private JMenuBar bMenuBar;
    private JButton bPesquisar;
    private JMenu bVoltar;
    private JLabel lInfo;
    private JTextField tId;
}
