/*
 * Edits one registered product. The frame opens showing the stored name and almox code twice: as
 * fixed labels and as editable fields. It keeps the original values together with the record id.
 * On Editar, the typed values are compared with the originals, ignoring case. The shared
 * Validation then gets editarAlmox when only the code changed, editarProduto when only the name
 * changed, or salvarProduto when both did. A successful save, Voltar and Menu each dispose this
 * frame and show another one.
 */
package pelvono.display.cadastro;

import pelvono.display.Menu;
import pelvono.manager.Validation;

import java.awt.Image;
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

import me.kewi.Pelvono;

public class Validar extends JFrame {

    /**
     * Both fields are resolved as the frame is built, before the constructor body runs, so
     * Pelvono.getValidation() must already return the shared instance by then; m is read from it.
     */
    private Validation v = Pelvono.getValidation();
    private Menu m = v.getMenu();

    /**
     * These hold the original name and almox code as passed in. bEditarMouseClicked compares the
     * edited text against them, and the success messages quote them as the old values.
     */
    private String produto;
    private String almox;
    /**
     * Key of the record being edited; it is passed unchanged to each edit call on v.
     */
    private double id;

    private JButton bEditar;
    private JButton bVoltar;
    private JMenu jMenu;
    private JMenuBar jMenuBar;
    private JLabel lAlmox;
    private JLabel lAntigoAlmox;
    private JLabel lAntigoProduto;
    private JLabel lProduto;
    private JTextField tAlmox;
    private JTextField tProduto;

    public Validar(double id, String nome, String almox) {
        // initComponents must come first because it creates the labels and fields the later lines
        // fill. The label texts it sets are replaced here, so lProduto and lAlmox end up showing
        // the stored values beside the Produto: and Cód.Almox.: captions. The text fields start
        // with the same values for editing. setLocationRelativeTo runs after pack, so the window
        // is centred at its final size.
        initComponents();
        setLocationRelativeTo(null);
        setTitle("Editar cadastrado");
        Image img = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvono/imagens/Icon/logo16x16.png"));
        setIconImage(img);
        Pelvono.getValidation().minimizar(this);
        lProduto.setText(nome);
        lAlmox.setText(almox);
        tProduto.setText(nome);
        tAlmox.setText(almox);
        this.produto = nome;
        this.almox = almox;
        this.id = id;
        // Writes the id to standard output each time this frame is built.
        System.out.println(id);
    }

    private void initComponents() {

        lProduto = new JLabel();
        lAlmox = new JLabel();
        bEditar = new JButton();
        bVoltar = new JButton();
        tProduto = new JTextField();
        tAlmox = new JTextField();
        lAntigoProduto = new JLabel();
        lAntigoAlmox = new JLabel();
        jMenuBar = new JMenuBar();
        jMenu = new JMenu();

        // Closing the window with its title-bar button ends the whole application rather than
        // returning to another screen.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        lProduto.setText("Produto");

        lAlmox.setText("Almox");

        bEditar.setText("Editar");
        // The actions hang on mouseClicked, which fires only for a mouse press and release on the
        // button, so activating a button from the keyboard does not run them.
        bEditar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bEditarMouseClicked(evt);
            }
        });

        bVoltar.setText("Voltar");
        bVoltar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bVoltarMouseClicked(evt);
            }
        });

        lAntigoProduto.setText("Produto:");

        lAntigoAlmox.setText("Cód.Almox.:");

        // The menu has no items, so a click on its title is what navigates.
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

        // Two columns sit side by side, each with a caption and old value on top and a 200-pixel
        // field below. The Voltar and Editar pair sits on its own row, 145 pixels from the left
        // edge.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(tProduto, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(lAntigoProduto)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(lProduto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(tAlmox, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(lAntigoAlmox)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(lAlmox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addContainerGap())
                .addGroup(layout.createSequentialGroup()
                        .addGap(145, 145, 145)
                        .addComponent(bVoltar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(bEditar)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(31, 31, 31)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lProduto)
                                .addComponent(lAlmox)
                                .addComponent(lAntigoProduto)
                                .addComponent(lAntigoAlmox))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(tProduto, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addComponent(tAlmox, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(bEditar)
                                .addComponent(bVoltar))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the frame to the layout's preferred sizes, which the constructor relies on
        // when it centres the window.
        pack();
    }

    /**
     * Goes to the shared Menu frame instead of the previous screen. This frame is disposed, as every
     * way out of it leaves it for good.
     */
    private void jMenuMouseClicked(MouseEvent evt) {
        dispose();
        m.setVisible(true);
    }

    /**
     * Nothing typed here is saved. A fresh Editar frame is built rather than an earlier one being
     * reused, so it starts from its own initial state.
     */
    private void bVoltarMouseClicked(MouseEvent evt) {
        dispose();
        Editar e = new Editar();
        e.setVisible(true);
    }

    /**
     * Saves what changed: the name, the almox code, or both. After a save this frame is disposed
     * and a new Editar frame is shown.
     */
    private void bEditarMouseClicked(MouseEvent evt) {
        String novoProduto = tProduto.getText();
        String novoAlmox = tAlmox.getText();
        // Because the comparison ignores case, changing only the letter case, such as caneta to
        // Caneta, counts as no change and only this warning appears.
        if (novoProduto.equalsIgnoreCase(produto) && novoAlmox.equalsIgnoreCase(almox)) {
            Pelvono.sendInfo(JOptionPane.WARNING_MESSAGE, "Não houve alteração no nome do produto quanto no código do almoxerifado", "Sem alteração");
            return;
        }else
        if (novoProduto.equalsIgnoreCase(produto)) {
            // When the edit call returns false, this method returns without a message of its own.
            // The frame stays open with the typed text, so the user can correct it and try again.
            if (!v.editarAlmox(id, novoAlmox)) {
                return;
            }
            Pelvono.sendInfo(5, "O código do almoxerifado \"" + almox + "\" foi alterado para \"" + novoAlmox + "\"", "Alterado com sucesso");
            dispose();
            Editar e = new Editar();
            e.setVisible(true);
            return;
        }else
        if (novoAlmox.equalsIgnoreCase(almox)) {
            if (!v.editarProduto(id, novoProduto)) {
                return;
            }
            Pelvono.sendInfo(5, "O nome do produto \"" + produto + "\" foi alterado para \"" + novoProduto + "\"", "Alterado com sucesso");
            dispose();
            Editar e = new Editar();
            e.setVisible(true);
        }else {
            // Both changed, so the name and the code are written together for this id.
            if (!v.salvarProduto(id, novoProduto, novoAlmox)) {
                return;
            }
            Pelvono.sendInfo(5, "O nome do produto \"" + produto + "\" foi alterado para \"" + novoProduto + "\"<br>O código do almoxerifado \"" + almox + "\" foi alterado para \"" + novoAlmox + "\"", "Alterado com sucesso");
            dispose();
            Editar e = new Editar();
            e.setVisible(true);
        }
    }
}
