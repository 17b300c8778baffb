/*
 * Shared base for the GUI tests. Each test gets a temporary folder set as user.home, and all
 * windows are disposed after the test. Helpers seed or read the spreadsheet at Pelvono/pelvono.xls
 * in that folder with Apache POI, start the program on the Swing event thread, find showing
 * windows by exact class, read private fields by reflection, queue mouse clicks and answer
 * option-pane dialogs. Tests must seed with planilha before iniciar, and must follow each click
 * that raises a dialog with responder or ok, which poll for up to 5 s.
 */
package pelvono;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import me.kewi.Pelvono;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base dos testes: uma pasta do usuário temporária, o programa iniciado por Pelvono.main e as
 * telas usadas como o usuário as usa (cliques, diálogos respondidos).
 */
public abstract class Telas {

    /**
     * TemporaryFolder creates a new folder before each test and deletes it afterwards, so tests
     * never share spreadsheet data.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void pastaDoUsuario() {
        // The rule has already created the folder when this runs, so code that reads user.home
        // during the test resolves to the temporary folder.
        System.setProperty("user.home", pasta.getRoot().getPath());
    }

    @After
    public void fechar() {
        // It is public and callable mid-test, so a test can close every window before starting the
        // program again.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    protected File planilha() {
        return new File(pasta.getRoot(), "Pelvono/pelvono.xls");
    }

    /** Planilha inicial: produtos {nome, almox} e demandas {produto, lote, qnt, talmox, validade, estado}. */
    protected void planilha(String[][] produtos, Object[][] demandas) throws Exception {
        // mkdirs creates the Pelvono folder, which the fresh temporary home does not have.
        planilha().getParentFile().mkdirs();
        Workbook w = new HSSFWorkbook();
        w.createSheet();
        w.createSheet();
        // Sheet 1 holds products: cell 0 is the id, equal to the row index, followed by the name
        // and the almox.
        for (int i = 0; i < produtos.length; i++) {
            Row r = w.getSheetAt(1).createRow(i);
            r.createCell(0).setCellValue(i);
            r.createCell(1).setCellValue(produtos[i][0]);
            r.createCell(2).setCellValue(produtos[i][1]);
        }
        // Sheet 0 holds demands, with the row index as id in cell 0. The six values go to cells 1
        // to 6: Integer values become numeric cells and everything else is cast to String, so the
        // arrays may contain only Integer or String.
        for (int i = 0; i < demandas.length; i++) {
            Row r = w.getSheetAt(0).createRow(i);
            r.createCell(0).setCellValue(i);
            for (int c = 0; c < 6; c++) {
                if (demandas[i][c] instanceof Integer) {
                    r.createCell(c + 1).setCellValue((Integer) demandas[i][c]);
                } else {
                    r.createCell(c + 1).setCellValue((String) demandas[i][c]);
                }
            }
        }
        try (FileOutputStream fos = new FileOutputStream(planilha())) {
            w.write(fos);
        }
    }

    protected Workbook ler() throws Exception {
        try (FileInputStream fis = new FileInputStream(planilha())) {
            // HSSFWorkbook reads the whole stream into memory, so the stream can close on return
            // and the returned workbook is a snapshot of the file at this moment.
            return new HSSFWorkbook(fis);
        }
    }

    protected void iniciar() throws Exception {
        // invokeAndWait returns only after main has finished on the event thread.
        SwingUtilities.invokeAndWait(() -> Pelvono.main(new String[0]));
    }

    /** A tela visível desta classe, esperada por até 5 s. */
    protected <T extends JFrame> T tela(Class<T> classe) throws Exception {
        // 100 tries with 50 ms sleeps give the 5 s limit. Exact class equality means subclasses do
        // not match.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.getClass() == classe && w.isShowing()) {
                    return classe.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Tela não aberta: " + classe.getSimpleName());
    }

    /**
     * This is the same check as tela but without waiting, so it can assert that a screen has
     * already closed.
     */
    protected boolean aberta(Class<? extends JFrame> classe) {
        for (Window w : Window.getWindows()) {
            if (w.getClass() == classe && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Campo privado de uma tela, pelo nome. */
    @SuppressWarnings("unchecked")
    protected <T> T campo(Object tela, String nome) throws Exception {
        // getDeclaredField sees only fields declared by the screen's own class, not inherited
        // ones.
        Field f = tela.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(tela);
    }

    /** Clique do mouse, na fila de eventos como o do usuário; volta quando tratado ou quando um diálogo o espera. */
    protected void clicar(Object tela, String nome) throws Exception {
        Component c = campo(tela, nome);
        // The click is queued with invokeLater rather than dispatched from this thread, so a modal
        // dialog opened by the handler never blocks the test thread.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
        // The empty invokeAndWait returns once the queued click has run. If the click opened a
        // modal dialog, the nested event loop keeps processing, so this still returns while the
        // dialog waits.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Responde ao diálogo aberto com o valor dado; devolve "título: mensagem". */
    protected String responder(int valor) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // The open dialog is taken to be a JOptionPane dialog, whose pane is the first
                    // component of the content pane.
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    String texto = ((JDialog) w).getTitle() + ": " + pane.getMessage();
                    // Setting the value makes the option-pane dialog close. The following empty
                    // invokeAndWait lets the code after the dialog run before the text is
                    // returned.
                    SwingUtilities.invokeAndWait(() -> pane.setValue(valor));
                    SwingUtilities.invokeAndWait(() -> { });
                    return texto;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Nenhum diálogo aberto");
    }

    protected String ok() throws Exception {
        return responder(JOptionPane.OK_OPTION);
    }
}
