/*
 * Builds the main window with three buttons and routes each click to its screen. Validade shows
 * the single demand list kept by the manager, while Cadastrar and Editar each open a fresh window.
 * The Menu is not hidden when another window opens, and those windows return to it through the
 * same instance they get from the manager.
 */
package pelvono.display;

import pelvono.display.cadastro.Cadastrar;
import pelvono.display.cadastro.Editar;
import pelvono.display.validade.Validation;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;

import me.kewi.Pelvono;

/**
 * Janela principal: leva à lista de validade, ao cadastro e à edição de produtos. Fica aberta
 * sob as janelas que abre; fechá-la encerra o programa.
 */
public class Menu extends JFrame {

    /**
     * Filled only by initComponents, which the constructor runs before anything else.
     */
    private JButton bCadastrar;
    private JButton bEditar;
    private JButton bValidade;

    /**
     * The manager builds this window inside getMenu, after main has stored the manager in Pelvono,
     * so Pelvono.getValidation() here already returns it rather than null.
     */
    public Menu() {
        initComponents();

        // Icone
        Pelvono.getValidation().minimizar(this);

        // Runs after pack in initComponents, so centering uses the final window size.
        setLocationRelativeTo(null);
    }

    private void initComponents() {
        bValidade = new JButton();
        bCadastrar = new JButton();
        bEditar = new JButton();

        // Closing this window ends the whole program, not just the window.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Pelvono");
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvono/imagens/Icon/logo16x16.png")));

        bValidade.setText("Validade");
        // mouseClicked fires only for a mouse press and release on the button, so activating the
        // button from the keyboard opens nothing.
        bValidade.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bValidadeMouseClicked(evt);
            }
        });

        bCadastrar.setText("Cadastrar produto");
        bCadastrar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bCadastrarMouseClicked(evt);
            }
        });

        bEditar.setText("Editar cadastro");
        bEditar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                bEditarMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The buttons share one column set 60 pixels in from each side; the non-resizable group
        // with Short.MAX_VALUE widths makes all three as wide as the widest.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(60, 60, 60)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(bValidade, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(bCadastrar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(bEditar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(60, 60, 60))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addComponent(bValidade)
                        .addGap(18, 18, 18)
                        .addComponent(bCadastrar)
                        .addGap(18, 18, 18)
                        .addComponent(bEditar)
                        .addGap(30, 30, 30))
        );

        pack();
    }

    /**
     * Sem demanda pendente, a lista dá lugar ao aviso Valido.
     */
    private void bValidadeMouseClicked(MouseEvent evt) {
        // The list window is created on the first request and reused afterward; its rows are
        // filled in its constructor, during that first request.
        Validation display = Pelvono.getValidation().getValidation();
        // The flag has to be on before setVisible, because the list's override reads it to choose
        // between showing itself and showing the Valido notice.
        display.setVisibled(true);
        display.setVisible(true);
    }

    private void bCadastrarMouseClicked(MouseEvent evt) {
        // Each click builds a new window, so two clicks give two independent forms.
        new Cadastrar().setVisible(true);
    }

    private void bEditarMouseClicked(MouseEvent evt) {
        new Editar().setVisible(true);
    }
}
