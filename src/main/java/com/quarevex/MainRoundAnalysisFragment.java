/*
 * Builds the round-analysis screen in onCreateView: it binds the views, shows the locally held
 * handicap at once, then starts two background loads. updateHDCP fetches the profile with the
 * current user's token. Back on the main thread, it copies only the US handicap into the stored
 * current user and redraws the label. GetRoundsThread fetches one statistics page with the
 * UserGolf token and wraps each entry of its "results" array as a StatisticsObject numbered from
 * 1. It hands that list to a StatisticsAdapter that is given this fragment. Both loads check
 * getActivity() before touching views, as either may finish after the fragment is detached.
 */
package com.quarevex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MainActivity;
import com.activity.ReportListActivity;
import com.adapter.StatisticsAdapter;
import com.dialog.PopupHDCP;
import com.obritor.StatisticsObject;
import com.obritor.UserGolf;
import com.obritor.newmodel.User;
import com.services.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Round analysis: the user's finished rounds, newest first, and the handicap they give. A round
 * opens its reports; the handicap opens how it is worked out.
 */
public class MainRoundAnalysisFragment extends Fragment {
    private TextView tvHandicap;
    private TextView tvNoRounds;
    private ListView lvRounds;
    private View pbLoading;

    public static MainRoundAnalysisFragment newInstance() {
        return new MainRoundAnalysisFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_round_analysis, container, false);
        tvHandicap = (TextView) view.findViewById(R.id.tvHandicap);
        tvNoRounds = (TextView) view.findViewById(R.id.tvNoRounds);
        lvRounds = (ListView) view.findViewById(R.id.lvRounds);
        pbLoading = view.findViewById(R.id.pbLoading);
        tvHandicap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopupHDCP(getActivity()).show();
            }
        });
        lvRounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ReportListActivity.class);
                // The clicked row's item goes to ReportListActivity under the "StatisticsObject"
                // extra; the cast relies on the adapter holding StatisticsObject items, and this
                // putExtra call only compiles if that type is Serializable or Parcelable.
                intent.putExtra("StatisticsObject", (StatisticsObject) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
        // The stored handicap is shown first so the label is filled while updateHDCP waits on the
        // server.
        showHandicap(User.getCurrentUser());
        updateHDCP();
        // The pool executor lets the rounds load run alongside the handicap request, which
        // execute() places on the serial executor.
        new GetRoundsThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getString(R.string.round_analysis));
    }

    private void showHandicap(User user) {
        // A missing user or handicap gives "-" as the format argument, so the label never reads
        // "null".
        String handicap = user == null ? null : user.getHandicapUS();
        tvHandicap.setText(getString(R.string.handicap_index_value, handicap == null ? "-" : handicap));
    }

    /** The handicap is read again from the server: when the screen opens and after a round is deleted. */
    public void updateHDCP() {
        new AsyncTask<Void, Void, User>() {
            @Override
            protected User doInBackground(Void... voids) {
                User current = User.getCurrentUser();
                return current == null ? null : WebService.getProfileV2(current.getToken());
            }

            @Override
            protected void onPostExecute(User profile) {
                User current = User.getCurrentUser();
                // A null activity means the fragment was detached while the request ran, and the
                // label is left alone; no current user or no profile also leaves everything
                // unchanged.
                if (profile != null && current != null && getActivity() != null) {
                    // Only the handicap is taken from the profile; every other field of the stored
                    // user stays as it was before being written back.
                    current.setHandicapUS(profile.getHandicapUS());
                    User.setCurrentUser(current);
                    showHandicap(current);
                }
            }
        }.execute();
    }

    private class GetRoundsThread extends AsyncTask<Integer, Integer, List<StatisticsObject>> {
        @Override
        protected void onPreExecute() {
            pbLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<StatisticsObject> doInBackground(Integer... params) {
            JSONObject page = WebService.getStatisticV2(getActivity(), UserGolf.getInstance(getActivity()).getToken(), 1, 1);
            List<StatisticsObject> rounds = new ArrayList<>();
            // A null response or a page with no "results" array leaves the list empty, which later
            // shows tvNoRounds.
            JSONArray results = page == null ? null : page.optJSONArray("results");
            for (int i = 0; results != null && i < results.length(); i++) {
                // Each round is numbered from its place in the page, starting at 1: the first
                // result gets 1, the third gets 3.
                rounds.add(new StatisticsObject(i + 1, results.optJSONObject(i), getActivity()));
            }
            return rounds;
        }

        @Override
        protected void onPostExecute(List<StatisticsObject> rounds) {
            // When detached, the method returns before touching any view, so the progress bar is
            // not hidden either.
            if (getActivity() == null) {
                return;
            }
            pbLoading.setVisibility(View.GONE);
            StatisticsAdapter adapter = new StatisticsAdapter(getActivity(), rounds);
            // The adapter is handed this fragment; updateHDCP is public so such a holder can
            // refresh the handicap.
            adapter.setFragment(MainRoundAnalysisFragment.this);
            lvRounds.setAdapter(adapter);
            // The empty message shows only when no round came back, including when the request
            // failed.
            tvNoRounds.setVisibility(rounds.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
