/*
 * Declares the entry point that injects dependencies into a ProdutoActivity.
 */
package pt.dorririx.zsposmobile.activities;

public interface ProdutoActivity_GeneratedInjector {
    void injectProdutoActivity(ProdutoActivity produtoActivity);
}
