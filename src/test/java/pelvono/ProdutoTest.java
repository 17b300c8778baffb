/*
 * Drives the product screens end to end through the Swing UI, covering registering products from
 * the menu and then editing them. Each step is checked against the dialog text, the in-memory
 * product data reached through Pelvono.getValidation(), and the spreadsheet written under the
 * temporary user folder. The first test starts with no spreadsheet at all. The second seeds one
 * with two products through planilha before iniciar, since iniciar starts the program. Every click
 * that raises a message dialog is followed by ok(), which waits for the dialog and dismisses it so
 * the next step can run.
 */
package pelvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import pelvono.display.Menu;
import pelvono.display.cadastro.Cadastrar;
import pelvono.display.cadastro.Editar;
import pelvono.display.cadastro.Validar;
import pelvono.display.validade.Demanda;
import pelvono.display.validade.Validation;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import me.kewi.Pelvono;

import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;

public class ProdutoTest extends Telas {

    @Test
    public void cadastrarProdutos() throws Exception {
        iniciar();
        Menu menu = tela(Menu.class);
        clicar(menu, "bCadastrar");
        Cadastrar cadastrar = tela(Cadastrar.class);
        JTextField produto = campo(cadastrar, "tProduto");
        JTextField almox = campo(cadastrar, "tAlmox");

        // Submitting with both fields empty must be refused, and the product id stays 0, which
        // shows nothing was registered.
        clicar(cadastrar, "bCadastrar");
        assertTrue(ok().startsWith("Produto irregular"));
        assertEquals(0.0, Pelvono.getValidation().getProduto().getId(), 0);

        produto.setText("Agua");
        almox.setText("A1");
        clicar(cadastrar, "bCadastrar");
        assertTrue(ok().contains("Agua"));
        produto.setText("Leite");
        almox.setText("L2");
        clicar(cadastrar, "bCadastrar");
        assertTrue(ok().contains("Leite"));

        // Products live on sheet index 1. The second product, Leite, lands on row 1 with id 1, so
        // ids here start at 0 and follow the registration order.
        Row r = ler().getSheetAt(1).getRow(1);
        assertEquals(1.0, r.getCell(0).getNumericCellValue(), 0);
        assertEquals("Leite", r.getCell(1).getStringCellValue());
        assertEquals("L2", r.getCell(2).getStringCellValue());
        assertEquals("A1", Pelvono.getValidation().getProduto().getAlmoxPorNome("Agua"));

        // The edit table must now list both products, with Leite in row 1 and column 1.
        clicar(menu, "bEditar");
        JTable tabela = campo(tela(Editar.class), "tabela");
        assertEquals(2, tabela.getRowCount());
        assertEquals("Leite", tabela.getValueAt(1, 1));

        // With no demands, the validity button first shows Valido. bVoltar goes on to the list,
        // and the new-demand form's product combo must already hold Leite at index 1.
        clicar(menu, "bValidade");
        clicar(tela(pelvono.display.validade.Valido.class), "bVoltar");
        clicar(tela(Validation.class), "bInserir");
        assertEquals("Leite", tela(Demanda.class).getProdutos().getItemAt(1));
    }

    @Test
    public void editarProduto() throws Exception {
        planilha(new String[][]{{"Agua", "A1"}, {"Leite", "L2"}}, new Object[0][]);
        iniciar();
        clicar(tela(Menu.class), "bEditar");
        Editar editar = tela(Editar.class);
        // Clicking edit with no row selected gives the "Nenhuma seleção" warning.
        clicar(editar, "bEditar");
        assertTrue(ok().startsWith("Nenhuma seleção"));
        JTable tabela = campo(editar, "tabela");
        // The selection is changed on the event thread via invokeAndWait so that it is done before
        // the next click is queued.
        SwingUtilities.invokeAndWait(() -> tabela.setRowSelectionInterval(1, 1));
        clicar(editar, "bEditar");

        Validar validar = tela(Validar.class);
        // Submitting the unchanged values is refused with "Sem alteração".
        clicar(validar, "bEditar");
        assertTrue(ok().startsWith("Sem alteração"));
        ((JTextField) campo(validar, "tProduto")).setText("Leite integral");
        clicar(validar, "bEditar");
        String texto = ok();
        assertTrue(texto.contains("\"Leite\"") && texto.contains("\"Leite integral\""));
        // After a successful edit, the Editar screen is looked up again and its table field is
        // read anew; it must show the new name.
        editar = tela(Editar.class);
        JTable nova = campo(editar, "tabela");
        assertEquals("Leite integral", nova.getValueAt(1, 1));
        SwingUtilities.invokeAndWait(() -> nova.setRowSelectionInterval(1, 1));
        clicar(editar, "bEditar");
        validar = tela(Validar.class);
        ((JTextField) campo(validar, "tAlmox")).setText("L9");
        clicar(validar, "bEditar");
        assertTrue(ok().contains("\"L9\""));
        editar = tela(Editar.class);
        JTable terceira = campo(editar, "tabela");
        SwingUtilities.invokeAndWait(() -> terceira.setRowSelectionInterval(0, 0));
        clicar(editar, "bEditar");
        validar = tela(Validar.class);
        ((JTextField) campo(validar, "tProduto")).setText("Agua mineral");
        ((JTextField) campo(validar, "tAlmox")).setText("A7");
        clicar(validar, "bEditar");
        texto = ok();
        assertTrue(texto.contains("\"Agua mineral\"") && texto.contains("\"A7\""));

        Row r = ler().getSheetAt(1).getRow(1);
        assertEquals("Leite integral", r.getCell(1).getStringCellValue());
        assertEquals("L9", r.getCell(2).getStringCellValue());
        // Closing all windows and calling iniciar again restarts the program, and the lookups
        // below show the edited values are still found after the restart.
        fechar();
        iniciar();
        assertEquals("L9", Pelvono.getValidation().getProduto().getAlmoxPorNome("Leite integral"));
        assertEquals("A7", Pelvono.getValidation().getProduto().getAlmoxPorNome("Agua mineral"));
    }
}
