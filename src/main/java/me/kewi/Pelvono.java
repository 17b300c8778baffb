package me.kewi;

import pelvono.manager.Validation;

import javax.swing.JOptionPane;

/**
 * Início do programa: cria o gerenciador (que carrega a planilha) e mostra o Menu.
 */
public class Pelvono {

    private static Validation validation;

    public static void main(String[] args) {
        validation = new Validation();
        validation.getMenu().setVisible(true);
    }

    public static Validation getValidation() {
        return validation;
    }

    /**
     * Mensagem em diálogo. O tipo é o do JOptionPane (0 erro, 2 aviso); 5, usado nos avisos de
     * sucesso, não é um deles e aparece como informação.
     */
    public static void sendInfo(int type, String text, String title) {
        if (type == 5) {
            type = JOptionPane.INFORMATION_MESSAGE;
        }
        JOptionPane.showMessageDialog(null, "<html>" + text + "</html>", title, type);
    }

    /**
     * Verdadeiro quando o texto é um número, "3.7" incluso.
     */
    public static boolean isNumeric(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
