/*
 * Shows a confirmation window reporting that no product is pending expiry, with a success image,
 * an OK button and a VOLTAR button. The constructor builds and packs the layout, then scales the
 * image to the size the layout gave its label. OK only hides this window. VOLTAR hides it, calls
 * setVisibled(false) on the validation display taken from Pelvono.getValidation(), and then shows
 * that display.
 */
package pelvono.display.validade;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import me.kewi.Pelvono;

public class Valido extends JFrame {

    public Valido() {
        // Must run before the image scaling below, because pack inside it gives lImagem the size
        // that the scaling reads.
        initComponents();
        
        // Icone
        Pelvono.getValidation().minimizar(this);

        // Central
        setLocationRelativeTo(null);

        // Imagem aceitando
        ImageIcon icon = new ImageIcon(getClass().getResource("/pelvono/imagens/success.png"));
        // The layout fixes lImagem at 150 by 150, so after pack the image is scaled to 150 by 150
        // pixels to fill the label.
        Image image = icon.getImage().getScaledInstance(lImagem.getWidth(), lImagem.getHeight(), Image.SCALE_DEFAULT);
        lImagem.setIcon(new ImageIcon(image));
    }

    private void initComponents() {

        lImagem = new JLabel();
        lCerto = new JLabel();
        bOK = new JButton();
        bVoltar = new JButton();

        // The title-bar close button ends the whole application, while OK and VOLTAR only hide the
        // window.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Tudo certo");
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvono/imagens/Icon/logo16x16.png")));

        lCerto.setHorizontalAlignment(SwingConstants.CENTER);
        lCerto.setText("Nenhum produto para vencimento pendente");

        bOK.setText("OK");
        bOK.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bOKMouseClicked(evt);
            }
        });

        bVoltar.setText("VOLTAR");
        bVoltar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bVoltarMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lCerto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup().addGap(70, 70, 70).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addComponent(lImagem, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE).addContainerGap(70, Short.MAX_VALUE))
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(bVoltar).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(bOK, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).addGap(70, 70, 70)))));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(30, 30, 30).addComponent(lImagem, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(lCerto).addGap(37, 37, 37).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(bOK).addComponent(bVoltar)).addContainerGap()));

        pack();
    }

    /**
     * OK shows no other window, so the user is left with whatever windows are already visible.
     */
    private void bOKMouseClicked(java.awt.event.MouseEvent evt) {
        setVisible(false);
    }

    private void bVoltarMouseClicked(java.awt.event.MouseEvent evt) {
        setVisible(false);
        Validation v = Pelvono.getValidation().getValidation();
        // setVisibled(false) is called on the display before setVisible(true), so that call runs
        // first.
        v.setVisibled(false);
        v.setVisible(true);
    }

    private javax.swing.JButton bOK;
    private javax.swing.JButton bVoltar;
    private javax.swing.JLabel lCerto;
    private javax.swing.JLabel lImagem;
}
