/*
 * Holds the loaded demands in one ID-ordered map, with the next free ID set from outside rather
 * than derived from the map.
 */
package pelvono.manager;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Cadastro das demandas por ID (folha 0 da planilha): produto, código do almoxarifado, lote,
 * quantidade, T. Almox., validade e estado.
 */
public class Validade {

    private Map<Double, Demanda> demandas = new TreeMap<>();

    // Próximo ID livre
    private double id;

    public double getId() {
        return id;
    }

    /**
     * The manager sets this to the last sheet row plus one, so removed rows still count: rows 0 to
     * 2 with row 2 removed give 3.
     */
    public void setId(double id) {
        this.id = id;
    }

    /**
     * An existing ID is replaced.
     */
    public void setValidade(double id, String produto, String almox, int lote, int qnt, String talmox, String validade, Estado estado) {
        demandas.put(id, new Demanda(produto, almox, lote, qnt, talmox, validade, estado));
    }

    public Set<Double> getIds() {
        return demandas.keySet();
    }

    public boolean hasProduto(double id) {
        return demandas.containsKey(id);
    }

    /**
     * Pass only an ID that hasProduto confirms; a missing ID makes this getter and the others
     * below throw NullPointerException.
     */
    public String getProduto(double id) {
        return demandas.get(id).produto;
    }

    public String getTAlmox(double id) {
        return demandas.get(id).talmox;
    }

    public String getValidade(double id) {
        return demandas.get(id).validade;
    }

    public int getLote(double id) {
        return demandas.get(id).lote;
    }

    public int getQnt(double id) {
        return demandas.get(id).qnt;
    }

    public void remove(double id) {
        demandas.remove(id);
    }

    /**
     * Holds one demand's values, set once in the constructor.
     */
    private static class Demanda {

        private String produto;
        private String almox;
        private int lote;
        private int qnt;
        private String talmox;
        private String validade;
        private Estado estado;

        private Demanda(String produto, String almox, int lote, int qnt, String talmox, String validade, Estado estado) {
            this.produto = produto;
            this.almox = almox;
            this.lote = lote;
            this.qnt = qnt;
            this.talmox = talmox;
            this.validade = validade;
            this.estado = estado;
        }
    }
}
