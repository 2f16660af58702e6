/*
 * Adds no methods; it only extends the BaseView error contract.
 */
package mvp.base.baseview;

public interface LoadingView extends BaseView{
}
