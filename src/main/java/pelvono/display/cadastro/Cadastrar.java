/*
 * Form that registers one product. The typed name and warehouse code go to the manager, which
 * writes them to the product sheet under the next free ID and then records them in memory. The
 * manager and the Menu are fetched when the window is created, so the form must be built after
 * Pelvono holds the manager. A blank name stops with a warning. After a successful save the fields
 * are cleared for the next entry, and the Menu item hides the form and brings back the shared
 * Menu.
 */
package pelvono.display.cadastro;

import pelvono.display.Menu;
import pelvono.manager.Validation;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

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

import me.kewi.Pelvono;

/**
 * Cadastro de um produto, com nome e código do almoxarifado, no próximo ID livre.
 */
public class Cadastrar extends JFrame {

    /**
     * Read at construction. It is the same manager every window uses, so a product saved here
     * appears in later Editar lists and in new demand forms.
     */
    private Validation v = Pelvono.getValidation();
    /**
     * The shared Menu that the Menu item returns to.
     */
    private Menu m = v.getMenu();

    private JButton bCadastrar;
    private JMenu jMenu;
    private JMenuBar jMenuBar;
    private JLabel lAlmox;
    private JLabel lProduto;
    private JTextField tAlmox;
    private JTextField tProduto;

    public Cadastrar() {
        initComponents();
        setLocationRelativeTo(null);
        Pelvono.getValidation().minimizar(this);
    }

    private void initComponents() {
        lProduto = new JLabel();
        lAlmox = new JLabel();
        tProduto = new JTextField();
        tAlmox = new JTextField();
        bCadastrar = new JButton();
        jMenuBar = new JMenuBar();
        jMenu = new JMenu();

        // Closing this form with the window button ends the whole program, unlike the Menu item,
        // which only hides the form.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Cadastrar produto");
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvono/imagens/Icon/logo16x16.png")));

        lProduto.setHorizontalAlignment(SwingConstants.CENTER);
        lProduto.setText("Produto");

        lAlmox.setHorizontalAlignment(SwingConstants.CENTER);
        lAlmox.setText("Cód. Almox.");

        bCadastrar.setText("Cadastrar");
        bCadastrar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bCadastrarMouseClicked(evt);
            }
        });

        // This menu has no items and works as a button: only its mouse click is handled.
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
        // The name field (200 pixels) and the code field (120 pixels) sit side by side, each under
        // its label, with the button aligned to the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(lProduto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(tProduto, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(lAlmox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(tAlmox, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
                                .addComponent(bCadastrar))
                        .addGap(30, 30, 30))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lProduto)
                                .addComponent(lAlmox))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(tProduto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(tAlmox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(bCadastrar)
                        .addContainerGap(20, Short.MAX_VALUE))
        );

        pack();
    }

    private void jMenuMouseClicked(MouseEvent evt) {
        // The form is hidden rather than disposed, and the Menu is shown again; a later Cadastrar
        // click builds a new form.
        setVisible(false);
        m.setVisible(true);
    }

    private void bCadastrarMouseClicked(MouseEvent evt) {
        String produto = tProduto.getText();
        // Only the name is checked, and it is trimmed just for the check: "  Agua " passes and is
        // stored with its spaces. An empty code is accepted and saved as an empty string.
        if (produto.trim().isEmpty()) {
            Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "O nome do produto não deve estar em branco", "Produto irregular");
            return;
        }
        String almox = tAlmox.getText();
        // The ID is the next free one, one past the highest product ID loaded or saved, so
        // products 0 and 1 give 2. salvarProduto writes that row and then advances the next ID, so
        // the following save gets 3. If the write fails, it has already shown the error and
        // returns false, and the fields keep their text for another try.
        if (!v.salvarProduto(v.getProduto().getId(), produto, almox)) {
            return;
        }
        // sendInfo shows type 5 as an information dialog. The text is placed inside its html
        // wrapper, so the name and code are read as HTML.
        Pelvono.sendInfo(5, "Você cadastrou o produto \"" + produto + "\" com código do almoxarifado \"" + almox + "\"", "Completo");
        // Cleared only after a successful save, ready for the next product.
        tProduto.setText("");
        tAlmox.setText("");
    }
}
