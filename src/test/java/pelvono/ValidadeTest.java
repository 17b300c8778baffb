/*
 * Exercises the validity-demand screens: the empty-state Valido prompt, and inserting, editing and
 * removing demands. Each step is checked against the dialogs, the table in Validation, the
 * in-memory Validade data and sheet 0 of the spreadsheet. Most tests seed one or two products plus
 * the three DEMANDAS rows, whose ids are 0, 1 and 2, and reach the list through lista(). Row 1 is
 * REMOVIDO, and the tests assert that it is left out of the table but kept in the file.
 */
package pelvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import pelvono.display.Menu;
import pelvono.display.validade.Demanda;
import pelvono.display.validade.Remover;
import pelvono.display.validade.Validation;
import pelvono.display.validade.Validar;
import pelvono.display.validade.Valido;
import pelvono.manager.Validade;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import me.kewi.Pelvono;

import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;

public class ValidadeTest extends Telas {

    /**
     * Each row is product, lote, qnt, talmox, validade and estado, as planilha expects. With ids 0
     * to 2 taken from the row index, only ids 0 and 2 are pending.
     */
    private static final Object[][] DEMANDAS = {
        {"Agua", 10, 5, "01/01/2030", "10/02/2030", "PENDENTE"},
        {"Agua", 11, 6, "01/01/2030", "10/02/2030", "REMOVIDO"},
        {"Leite", 12, 7, "01/01/2030", "10/02/2030", "PENDENTE"}};

    /**
     * This expects Validation to open straight from the menu, which holds here only because the
     * seeded rows include pending demands; with none, Valido opens first.
     */
    private Validation lista() throws Exception {
        iniciar();
        clicar(tela(Menu.class), "bValidade");
        return tela(Validation.class);
    }

    /**
     * Dates are relative to today in dd/MM/yy, so the date rules hold on any run day; for example,
     * data(29) is 29 days ahead.
     */
    private String data(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dias);
        return new SimpleDateFormat("dd/MM/yy").format(c.getTime());
    }

    @Test
    public void semPendenteAbreValido() throws Exception {
        iniciar();
        Menu menu = tela(Menu.class);
        clicar(menu, "bValidade");
        // bOK closes Valido and returns to the menu, while bVoltar below goes on to an empty list.
        clicar(tela(Valido.class), "bOK");
        assertFalse(aberta(Valido.class));
        assertTrue(menu.isShowing());

        clicar(menu, "bValidade");
        clicar(tela(Valido.class), "bVoltar");
        assertEquals(0, tela(Validation.class).getTable().getRowCount());
    }

    @Test
    public void inserirDemanda() throws Exception {
        planilha(new String[][]{{"Agua", "A1"}, {"Leite", "L2"}}, DEMANDAS);
        Validation lista = lista();
        clicar(lista, "bInserir");
        Demanda demanda = tela(Demanda.class);
        JComboBox produtos = demanda.getProdutos();
        assertEquals(2, produtos.getItemCount());
        produtos.setSelectedItem("Leite");
        ((JTextField) campo(demanda, "tLote")).setText("42");
        ((JTextField) campo(demanda, "tQnt")).setText("9");
        clicar(demanda, "bCadastrar");
        assertTrue(ok().startsWith("Completo"));

        Validade validade = Pelvono.getValidation().getValidade();
        // The new demand takes id 3 after the seeded 0 to 2, and the next id becomes 4. The table
        // then shows the two pending rows plus the new one, with id 3 at row 2.
        assertEquals(4.0, validade.getId(), 0);
        assertEquals(42, validade.getLote(3));
        JTable tabela = lista.getTable();
        assertEquals(3, tabela.getRowCount());
        assertEquals(3, tabela.getValueAt(2, 0));
        // The new demand is written to sheet row 3 with state PENDENTE, and row 1 keeps its
        // REMOVIDO state.
        Row r = ler().getSheetAt(0).getRow(3);
        assertEquals("Leite", r.getCell(1).getStringCellValue());
        assertEquals("PENDENTE", r.getCell(6).getStringCellValue());
        assertEquals("REMOVIDO", ler().getSheetAt(0).getRow(1).getCell(6).getStringCellValue());

        clicar(demanda, "bVoltar");
        assertTrue(lista.isShowing());
    }

    @Test
    public void inserirRecusaDadosIrregulares() throws Exception {
        planilha(new String[][]{{"Agua", "A1"}}, DEMANDAS);
        clicar(lista(), "bInserir");
        Demanda demanda = tela(Demanda.class);
        JTextField lote = campo(demanda, "tLote");
        JTextField almox = campo(demanda, "tAlmox");
        JTextField validade = campo(demanda, "tValidade");
        ((JTextField) campo(demanda, "tQnt")).setText("9");

        clicar(demanda, "bCadastrar");
        // Lote is still empty, so the lot check is the one that fails.
        assertTrue(ok().startsWith("Lote irregular"));

        lote.setText("42");
        // tAlmox holds a date, and yesterday is refused as earlier than today.
        almox.setText(data(-1));
        validade.setText(data(40));
        clicar(demanda, "bCadastrar");
        assertTrue(ok().contains("inferior a de hoje"));

        // Today is accepted for almox, but a validity date only 29 days ahead breaks the
        // thirty-day rule; 40 days passes.
        almox.setText(data(0));
        validade.setText(data(29));
        clicar(demanda, "bCadastrar");
        assertTrue(ok().contains("trinta dias"));

        // Refused entries must change neither the next id, still 3, nor the three sheet rows.
        assertEquals(3.0, Pelvono.getValidation().getValidade().getId(), 0);
        assertEquals(3, ler().getSheetAt(0).getPhysicalNumberOfRows());

        validade.setText(data(40));
        // Replacing the spreadsheet file with a folder makes the save fail. The test then checks
        // that a failed save leaves no trace: there is no demand 3, the id is still 3, and the
        // table still has its two pending rows.
        assertTrue(planilha().delete() && planilha().mkdir());
        clicar(demanda, "bCadastrar");
        assertTrue(ok().startsWith("Erro"));
        assertFalse(Pelvono.getValidation().getValidade().hasProduto(3));
        assertEquals(3.0, Pelvono.getValidation().getValidade().getId(), 0);
        assertEquals(2, Pelvono.getValidation().getValidation().getTable().getRowCount());

        clicar(demanda, "bMenu");
        assertTrue(tela(Menu.class).isShowing());
    }

    @Test
    public void editarDepoisDeUmRemovido() throws Exception {
        planilha(new String[][]{{"Agua", "A1"}}, DEMANDAS);
        Validation lista = lista();
        clicar(lista, "bEditar");
        assertTrue(ok().startsWith("Nenhuma seleção"));

        JTable tabela = lista.getTable();
        // Table row 1 is demand 2, because removed demand 1 is not listed, so the edit must land
        // on sheet row 2.
        SwingUtilities.invokeAndWait(() -> tabela.setRowSelectionInterval(1, 1));
        clicar(lista, "bEditar");
        Validar validar = tela(Validar.class);
        clicar(validar, "bEditar");
        assertTrue(ok().contains("A edição não deve ser igual a anterior"));

        ((JTextField) campo(validar, "tQnt")).setText("70");
        ((JTextField) campo(validar, "tValidade")).setText("20/03/2030");
        clicar(validar, "bEditar");
        assertEquals(70, tabela.getValueAt(1, 3));
        assertEquals("20/03/2030", tabela.getValueAt(1, 5));
        // Row 0 keeps qnt 5, which shows that only the selected demand changed.
        assertEquals(5, tabela.getValueAt(0, 3));
        Row r = ler().getSheetAt(0).getRow(2);
        assertEquals(70.0, r.getCell(3).getNumericCellValue(), 0);
        assertEquals("20/03/2030", r.getCell(5).getStringCellValue());

        ((JTextField) campo(validar, "tQnt")).setText("7");
        clicar(validar, "bEditar");
        assertEquals(7, tabela.getValueAt(1, 3));
        assertEquals(7.0, ler().getSheetAt(0).getRow(2).getCell(3).getNumericCellValue(), 0);

        clicar(validar, "bVoltar");
        assertTrue(lista.isShowing());
    }

    @Test
    public void removerDemanda() throws Exception {
        planilha(new String[][]{{"Agua", "A1"}}, DEMANDAS);
        Validation lista = lista();
        clicar(lista, "bRemover");
        Remover remover = tela(Remover.class);
        JTextField id = campo(remover, "tId");

        // Id 1 exists but is REMOVIDO, yet searching for it must report "ID não encontrado", just
        // like an unknown id.
        id.setText("abc");
        clicar(remover, "bPesquisar");
        assertTrue(ok().contains("O ID deve ser númerico"));
        id.setText("1");
        clicar(remover, "bPesquisar");
        assertTrue(ok().contains("ID não encontrado"));

        id.setText("2");
        clicar(remover, "bPesquisar");
        // Searching id 2 asks for a confirmation that mentions Leite. YES is answered, and then
        // the "Removido" message is dismissed.
        assertTrue(responder(JOptionPane.YES_OPTION).contains("Leite"));
        assertTrue(ok().startsWith("Removido"));
        // Removal drops the demand from memory and from the table, but the file keeps the row with
        // its state set to REMOVIDO.
        assertFalse(Pelvono.getValidation().getValidade().hasProduto(2));
        assertEquals(1, lista.getTable().getRowCount());
        assertEquals("REMOVIDO", ler().getSheetAt(0).getRow(2).getCell(6).getStringCellValue());

        clicar(remover, "bVoltar");
        assertTrue(lista.isShowing());
    }
}
