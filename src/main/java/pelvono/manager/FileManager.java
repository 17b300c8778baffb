package pelvono.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * A planilha do programa: Pelvono/pelvono.xls na pasta do usuário.
 */
public class FileManager {

    /**
     * Cria a pasta e uma planilha vazia quando faltam: folha 0 das demandas, folha 1 dos produtos.
     */
    public File getData() throws IOException {
        File data = new File(System.getProperty("user.home"), "Pelvono/pelvono.xls");
        if (!data.exists()) {
            data.getParentFile().mkdirs();
            Workbook w = new HSSFWorkbook();
            w.createSheet("Validade");
            w.createSheet("Produtos");
            gravar(w, data);
        }
        return data;
    }

    /**
     * Grava a planilha sobre o arquivo e fecha os dois, também quando a gravação falha. A planilha
     * deve já estar lida inteira na memória: abrir o arquivo para gravar o esvazia.
     */
    public void salvar(Workbook w) throws IOException {
        gravar(w, getData());
    }

    private void gravar(Workbook w, File data) throws IOException {
        FileOutputStream fos = new FileOutputStream(data);
        try {
            w.write(fos);
        } finally {
            fos.close();
            w.close();
        }
    }
}
