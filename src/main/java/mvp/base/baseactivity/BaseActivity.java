/*
 * Gives screens a toolbar with an up arrow that closes them. Errors are shown in alert dialogs
 * using a TError's message id, either with a plain OK or with one button whose listener the caller
 * supplies.
 */
package mvp.base.baseactivity;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import mvp.base.baseview.BaseView;
import selretor.com.ludiino.R;
import tek912.com.multithreadmanager.TError;

/**
 * A screen that shows errors as a dialog, and its toolbar (R.id.toolbar) as the action bar.
 */
public class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Call after the content view is set; if there is no Toolbar under R.id.toolbar, nothing
     * changes.
     */
    protected void initToolbar() {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            setSupportActionBar((Toolbar) toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showError(TError error) {
        // Skipped while finishing, so no dialog is opened on a window that is going away.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setMessage(error.getMessageId()).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    @Override
    public void showError(TError error, int buttonText, final View.OnClickListener onClickListener) {
        if (!isFinishing()) {
            // The dialog is not cancelable, so only the button closes it; the listener is called
            // with a null view.
            new AlertDialog.Builder(this).setMessage(error.getMessageId()).setCancelable(false)
                    .setPositiveButton(buttonText, (dialog, which) -> onClickListener.onClick(null)).show();
        }
    }
}
