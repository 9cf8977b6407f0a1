/*
 * Settings tab page: it inflates its layout, sends taps on the user entry to onClick, and onClick
 * starts the login screen from the hosting activity.
 */
package cn.fenbevel.Media_interview.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenbevel.Media_interview.LoginActivity;
import cn.fenbevel.Media_interview.R;

/**
 * Menu page for settings: its user entry opens the login screen.
 */
public class SetFragment extends Fragment implements View.OnClickListener {
    private View mMainView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself. The view is also kept in mMainView.
        mMainView = inflater.inflate(R.layout.fargment_set,container, false);
        mMainView.findViewById(R.id.set_user).setOnClickListener(this);
        return mMainView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_user:
                // Only set_user reacts. Any other id falls to the empty default, so adding an
                // entry means adding a case here.
                Intent i = new Intent(getActivity(), LoginActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }
}
