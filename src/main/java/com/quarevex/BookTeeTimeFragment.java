/*
 * Shows the tee-time booking layout through data binding and does nothing else; newInstance takes
 * no arguments, so every instance starts the same.
 */
package com.quarevex;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.FragmentBookTeeTimesBinding;

/**
 * A simple {@link Fragment} subclass.
 */
public class BookTeeTimeFragment extends Fragment {


    private FragmentBookTeeTimesBinding viewBinding;

    public BookTeeTimeFragment() {
        // Required empty public constructor
    }


    public static BookTeeTimeFragment newInstance() {
        BookTeeTimeFragment fragment = new BookTeeTimeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated without attaching to the container (false), and its root is
        // returned for the fragment to place.
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_book_tee_times, container, false);
        return viewBinding.getRoot();
    }

}
