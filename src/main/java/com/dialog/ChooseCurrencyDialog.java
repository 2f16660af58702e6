/*
 * Shows currencies in a list; a tap sends the chosen currency to OnChooseCurrency and closes the
 * dialog. Given a non-empty list, the dialog shows a copy of it at once. Otherwise GetCurrencies
 * fetches rates through keepRatesFromServer off the main thread, shows what the store then holds
 * and picks its first entry for the caller without closing. keepRatesFromServer can also be called
 * on its own.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.CurrencyAdapter;
import com.brivenia.MySnappyDB;
import com.brivenia.MySnappyImpl;
import com.obritor.newmodel.Currency;
import com.services.WebService;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the currency tee-time prices are shown in. When no currencies are kept yet, they are
 * read from the server and kept; the first of them (VND) is then chosen for the caller.
 */
public class ChooseCurrencyDialog extends Dialog {
    private final Activity mActivity;
    private final ListView lvCurrency;
    /**
     * The list the adapter shows; positions from the list view index into it, so it must stay the
     * same list the adapter was given.
     */
    private List<Currency> currencies;
    private OnChooseCurrency onChooseCurrency;

    public interface OnChooseCurrency {
        String chooseCurrency(Currency currency);
    }

    public ChooseCurrencyDialog(Activity activity, List<Currency> currencyList) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_currency);
        lvCurrency = (ListView) findViewById(R.id.lvCurrency);
        lvCurrency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(currencies.get(position));
                dismiss();
            }
        });
        // Null and empty lists both start a fetch.
        if (currencyList == null || currencyList.isEmpty()) {
            new GetCurrencies().execute();
        } else {
            showCurrencies(currencyList);
        }
    }

    public void setOnChooseCurrency(OnChooseCurrency onChooseCurrency) {
        this.onChooseCurrency = onChooseCurrency;
    }

    private void choose(Currency currency) {
        if (onChooseCurrency != null) {
            onChooseCurrency.chooseCurrency(currency);
        }
    }

    private void showCurrencies(List<Currency> list) {
        // Copied so that later changes to the caller's list cannot shift the positions taps are
        // read by.
        currencies = new ArrayList<>(list);
        lvCurrency.setAdapter(new CurrencyAdapter(mActivity, currencies));
    }

    /** Reads the exchange rates from the server and keeps them; returns those kept, or null when none came. */
    public static List<Currency> keepRatesFromServer(Context context) {
        List<Currency> fromServer = WebService.getCurrency();
        // With no server answer, the store is left as it is.
        if (fromServer == null) {
            return null;
        }
        MySnappyDB snappy = new MySnappyImpl(context);
        snappy.updateCurentcy(fromServer);
        // Returns what the store holds after the update, read back, rather than the server list
        // itself.
        return snappy.getCurrencies();
    }

    private class GetCurrencies extends AsyncTask<Void, Void, List<Currency>> {
        @Override
        protected List<Currency> doInBackground(Void... voids) {
            return keepRatesFromServer(mActivity);
        }

        @Override
        protected void onPostExecute(List<Currency> result) {
            if (result != null && !result.isEmpty()) {
                showCurrencies(result);
                // The first entry is chosen for the caller while the dialog stays open. With a
                // null or empty result, the list stays blank and nothing is chosen.
                choose(result.get(0));
            }
        }
    }
}
