package pelvono.manager;

import pelvono.display.Menu;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import me.kewi.Pelvono;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Gerenciador: carrega a planilha nos cadastros e entrega as janelas únicas (Menu e lista).
 */
public class Validation {

    private FileManager fm = new FileManager();
    private Produto produto = new Produto();
    private Validade validade = new Validade();

    // Janelas únicas, feitas no primeiro pedido, quando Pelvono.getValidation() já as atende
    private Menu menu;
    private pelvono.display.validade.Validation validation;

    /**
     * Lê os produtos da folha 1 e as demandas da folha 0; a linha é o ID. Demandas REMOVIDO ficam
     * de fora, mas o próximo ID passa da última linha para não sobrescrevê-las.
     */
    public Validation() {
        try {
            FileInputStream fis = new FileInputStream(fm.getData());
            Workbook w = new HSSFWorkbook(fis);
            for (Row r : w.getSheetAt(1)) {
                produto.setProduto(r.getCell(0).getNumericCellValue(), r.getCell(1).getStringCellValue(), r.getCell(2).getStringCellValue());
            }
            Sheet s = w.getSheetAt(0);
            for (Row r : s) {
                Estado estado = Estado.valueOf(r.getCell(6).getStringCellValue());
                if (estado == Estado.REMOVIDO) {
                    continue;
                }
                String nome = r.getCell(1).getStringCellValue();
                validade.setValidade(r.getCell(0).getNumericCellValue(), nome, produto.getAlmoxPorNome(nome),
                        (int) r.getCell(2).getNumericCellValue(), (int) r.getCell(3).getNumericCellValue(),
                        r.getCell(4).getStringCellValue(), r.getCell(5).getStringCellValue(), estado);
            }
            validade.setId(s.getLastRowNum() + 1);
            fis.close();
            w.close();
        } catch (IOException ex) {
            Pelvono.sendInfo(JOptionPane.ERROR_MESSAGE, ex.getMessage(), "Erro");
        }
    }

    public Menu getMenu() {
        if (menu == null) {
            menu = new Menu();
        }
        return menu;
    }

    public pelvono.display.validade.Validation getValidation() {
        if (validation == null) {
            validation = new pelvono.display.validade.Validation();
        }
        return validation;
    }

    public FileManager getFileManager() {
        return fm;
    }

    public Produto getProduto() {
        return produto;
    }

    public Validade getValidade() {
        return validade;
    }

    /**
     * Com bandeja do sistema, a janela minimizada se esconde atrás de um ícone que a traz de volta
     * num clique; sem bandeja, minimiza como sempre.
     */
    public void minimizar(final JFrame frame) {
        if (!SystemTray.isSupported()) {
            return;
        }
        frame.addWindowStateListener(new WindowAdapter() {
            @Override
            public void windowStateChanged(WindowEvent evt) {
                if ((evt.getNewState() & Frame.ICONIFIED) == 0) {
                    return;
                }
                final TrayIcon icon = new TrayIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvono/imagens/Icon/logo16x16.png")), frame.getTitle());
                icon.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        SystemTray.getSystemTray().remove(icon);
                        frame.setVisible(true);
                        frame.setExtendedState(Frame.NORMAL);
                    }
                });
                try {
                    SystemTray.getSystemTray().add(icon);
                    frame.setVisible(false);
                } catch (AWTException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public boolean editarProduto(double id, String nome) {
        return salvarProduto(id, nome, produto.getAlmox(id));
    }

    public boolean editarAlmox(double id, String almox) {
        return salvarProduto(id, produto.getNome(id), almox);
    }

    /**
     * Guarda o produto na linha do seu ID na folha 1 e, só quando a gravação dá certo, no
     * cadastro. Devolve false depois de mostrar o erro.
     */
    public boolean salvarProduto(double id, String nome, String almox) {
        try {
            FileInputStream fis = new FileInputStream(fm.getData());
            Workbook w = new HSSFWorkbook(fis);
            Row r = w.getSheetAt(1).createRow((int) id);
            r.createCell(0).setCellValue(id);
            r.createCell(1).setCellValue(nome);
            r.createCell(2).setCellValue(almox);
            fm.salvar(w);
        } catch (IOException ex) {
            Pelvono.sendInfo(JOptionPane.ERROR_MESSAGE, ex.getMessage(), "Erro");
            return false;
        }
        produto.setProduto(id, nome, almox);
        return true;
    }
}
