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
            FileOutputStream fos = new FileOutputStream(data);
            w.write(fos);
            fos.close();
            w.close();
        }
        return data;
    }
}
