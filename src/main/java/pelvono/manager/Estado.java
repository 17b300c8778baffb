package pelvono.manager;

/**
 * Estado de uma demanda, escrito na célula 6 da sua linha.
 */
public enum Estado {
    PENDENTE, REMOVIDO
}
