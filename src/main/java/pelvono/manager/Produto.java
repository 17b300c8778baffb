/*
 * Keeps product names and warehouse codes in two ID-ordered maps and tracks one past the highest
 * ID seen.
 */
package pelvono.manager;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Cadastro dos produtos por ID, com nome e código do almoxarifado (folha 1 da planilha).
 */
public class Produto {

    private Map<Double, String> nomes = new TreeMap<>();
    private Map<Double, String> almox = new TreeMap<>();

    // Próximo ID livre
    private double id;

    public double getId() {
        return id;
    }

    public void setProduto(double id, String nome, String almox) {
        nomes.put(id, nome);
        this.almox.put(id, almox);
        // Only a larger ID advances the counter: loading IDs 0 then 3 gives 4, and rewriting ID 1
        // leaves it at 4.
        if (id >= this.id) {
            this.id = id + 1;
        }
    }

    public Set<Double> getIds() {
        return nomes.keySet();
    }

    public String getNome(double id) {
        return nomes.get(id);
    }

    public String getAlmox(double id) {
        return almox.get(id);
    }

    /**
     * When a name repeats, the lowest ID wins; when no name matches, the result is null.
     */
    public String getAlmoxPorNome(String nome) {
        for (Map.Entry<Double, String> e : nomes.entrySet()) {
            if (e.getValue().equals(nome)) {
                return almox.get(e.getKey());
            }
        }
        return null;
    }
}
