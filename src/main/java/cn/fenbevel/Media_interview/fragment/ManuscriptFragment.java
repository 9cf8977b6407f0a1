/*
 * Inflates a three-button screen and acts as the one click listener for all three, starting a
 * different activity for each button. onCreateView registers the listeners, and onClick maps the
 * clicked view's id to an activity class and starts it with a plain intent that has no extras.
 */
package cn.fenbevel.Media_interview.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenbevel.Media_interview.ManuscripListActivity;
import cn.fenbevel.Media_interview.ManuscripendListActivity;
import cn.fenbevel.Media_interview.ManuscriptActivity;
import cn.fenbevel.Media_interview.R;

public class ManuscriptFragment  extends Fragment implements View.OnClickListener {
    /**
     * Root view returned to the fragment manager; it is replaced on every onCreateView call.
     */
    private View mMainView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // False leaves attaching to the fragment manager; attaching here as well would give the
        // view two parents.
        mMainView = inflater.inflate(R.layout.fargment_manuscript,container, false);
        mMainView.findViewById(R.id.nanuscript_news).setOnClickListener(this);
        mMainView.findViewById(R.id.nanuscript_nosend).setOnClickListener(this);
        mMainView.findViewById(R.id.nanuscript_send).setOnClickListener(this);
        return mMainView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nanuscript_news:
                Intent i = new Intent(getActivity(), ManuscriptActivity.class);
                startActivity(i);
                break;
            case R.id.nanuscript_nosend:
                Intent o = new Intent(getActivity(), ManuscripListActivity.class);
                startActivity(o);
                break;
            case R.id.nanuscript_send:
                Intent p = new Intent(getActivity(), ManuscripendListActivity.class);
                startActivity(p);
                break;
            // Ids without a case are ignored, so a click does nothing if it comes from a view with
            // no matching case.
            default:
                break;
        }
    }
}
