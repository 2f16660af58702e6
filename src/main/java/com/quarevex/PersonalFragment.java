/*
 * Shows a list of events fetched from a web service and opens an event's detail screen when a row
 * is tapped. A caller hands in a dialog and an update callback through load, which starts a
 * background task unless a list is already kept. The task shows a loading dialog and fetches the
 * events into mArrayTotal off the UI thread. On success it builds the adapter, fills the list and
 * fires the callback.
 */
package com.quarevex;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.activity.EventInfoActivity;
import com.adapter.PersonalAdapter;
import com.dialog.EventControlDialog;
import com.lib.view.LoadingDialogHelper;
import com.obritor.EventGolf;
import com.obritor.UserGolf;
import com.services.WebService;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class PersonalFragment extends Fragment {
    ListView listview;
    EventControlDialog mEventControlDialog;



    View view;
    PersonalAdapter adapter;
    String[] emailList;


    /**
     * Stays null until a fetch returns a list, and load uses that null to decide whether to fetch
     * at all.
     */
    ArrayList<EventGolf> mArrayTotal;
    OnUpdateUI onUpdateUI;

    Activity mActivity;

    public PersonalFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personal, container, false);
        listview = (ListView) view.findViewById(R.id.lv_events);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
    }


    /**
     * The view must already be created, because the task's success path calls setupView, which
     * sets the adapter on listview. The dialog and callback are stored first so that setupView
     * sees them when the task finishes.
     */
    public void load(EventControlDialog mEventControlDialog, OnUpdateUI onUpdateUI){
        this.mEventControlDialog = mEventControlDialog;
        this.onUpdateUI = onUpdateUI;

        // Once a list has loaded, later calls only swap the dialog and callback and do not
        // refetch. If the fetch returned null, the field stays null, so the next call tries again.
        if(mArrayTotal == null)
            new GetDataThread().execute();
    }

    private void setupView(ArrayList<EventGolf> arrayTotal) {
        if (arrayTotal != null) {
            // Each successful setup builds a new adapter, and row taps are routed to
            // openEventInfoScreen.
            adapter = new PersonalAdapter(getActivity(), arrayTotal,mEventControlDialog, new PersonalAdapter.OnClickItemListener() {
                @Override
                public void onClickItemListener(EventGolf item) {
                    openEventInfoScreen(item);
                }
            });
            listview.setAdapter(adapter);

            if(onUpdateUI != null)
                onUpdateUI.onUpdateUI();
        }

    }

    private void openEventInfoScreen(EventGolf eventInfo) {
        String[] emails = new String[1];
        Intent intent = new Intent(getActivity(), EventInfoActivity.class);
        // The event travels as an extra, so EventGolf must be Serializable or Parcelable for
        // putExtra to accept it.
        intent.putExtra("event", eventInfo);
        intent.putExtra("emailList", emails);
        startActivityForResult(intent,0);
    }



    public String[] getEmailList() {
        return emailList;
    }

    public interface OnUpdateUI{
        void onUpdateUI();
    }

    /**
     * onPreExecute runs on the UI thread and needs mActivity, which is set in onAttach.
     * doInBackground runs on a worker thread and writes mArrayTotal, and onPostExecute reads that
     * result back on the UI thread.
     */
    private class GetDataThread extends AsyncTask<Integer, Integer,Integer> {
        LoadingDialogHelper diagHelper;
        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(mActivity);
            diagHelper.showLoadingDialog(true);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            mArrayTotal = WebService.getEvents(getActivity(), UserGolf.getInstance(getActivity()).getToken(), "", 1);
            if (emailList == null)
                emailList = new String[1];
            // Returns 0 when a list arrived and -1 when the service returned null, and only 0
            // leads to the list being built.
            return mArrayTotal != null ? 0 : -1;

        }


        @Override
        protected void onPostExecute(Integer result) {
            // The dialog is hidden on both outcomes, before the result is checked.
            diagHelper.hideDialog();
            if (result == 0) {
                setupView(mArrayTotal);
            }
        }
    }
}
