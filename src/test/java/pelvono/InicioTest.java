/*
 * Checks start-up using inherited helpers. The first test expects start-up to show the Menu and
 * leave a two-sheet file with an empty demand sheet and next ID 0. The second expects the cadastro
 * to keep pending demands and skip removed ones, while still counting removed rows in the next ID.
 */
package pelvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import pelvono.display.Menu;
import pelvono.manager.Validade;

import org.apache.poi.ss.usermodel.Workbook;
import org.junit.Test;

import me.kewi.Pelvono;

public class InicioTest extends Telas {

    @Test
    public void primeiroInicioAbreOMenuECriaAPlanilha() throws Exception {
        iniciar();
        tela(Menu.class);
        Workbook w = ler();
        assertEquals(2, w.getNumberOfSheets());
        assertEquals(0, w.getSheetAt(0).getPhysicalNumberOfRows());
        assertEquals(0.0, Pelvono.getValidation().getValidade().getId(), 0);
    }

    @Test
    public void inicioLeAPlanilhaSemOsRemovidos() throws Exception {
        planilha(new String[][]{{"Agua", "A1"}, {"Leite", "L2"}}, new Object[][]{
            {"Agua", 10, 5, "01/01/2030", "10/02/2030", "PENDENTE"},
            {"Leite", 11, 6, "01/01/2030", "10/02/2030", "PENDENTE"},
            {"Leite", 12, 7, "01/01/2030", "10/02/2030", "REMOVIDO"}});
        iniciar();
        tela(Menu.class);
        Validade validade = Pelvono.getValidation().getValidade();
        // The second demand row is expected under ID 1.
        assertTrue(validade.hasProduto(1));
        assertEquals("Leite", validade.getProduto(1));
        assertEquals(11, validade.getLote(1));
        assertEquals("01/01/2030", validade.getTAlmox(1));
        assertFalse(validade.hasProduto(2));
        // Three rows, so the last index is 2; the next demand ID is 3 even though only two demands
        // are loaded.
        assertEquals(3.0, validade.getId(), 0);
        // The warehouse code comes from the product sheet by name, not from the demand row.
        assertEquals("L2", Pelvono.getValidation().getProduto().getAlmoxPorNome("Leite"));
        // Products with IDs 0 and 1 give a next product ID of 2.
        assertEquals(2.0, Pelvono.getValidation().getProduto().getId(), 0);
    }
}
