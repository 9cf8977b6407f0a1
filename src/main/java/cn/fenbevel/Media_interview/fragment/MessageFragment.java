/*
 * Builds the second tab-style screen the same way as the manuscript screen: three buttons inflated
 * from its own layout, each starting a different activity from a single onClick dispatcher.
 * Listeners exist only after onCreateView has run, and the intents carry no extras, so each opened
 * screen starts without any state from here.
 */
package cn.fenbevel.Media_interview.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenbevel.Media_interview.PlanActivity;
import cn.fenbevel.Media_interview.PlanListActivity;
import cn.fenbevel.Media_interview.PlanendListActivity;
import cn.fenbevel.Media_interview.R;

public class MessageFragment extends Fragment implements View.OnClickListener{
    /**
     * Kept only as the inflated root; the buttons are looked up on it once and not stored.
     */
    private View mMainView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fargment_message,container, false);
        mMainView.findViewById(R.id.message_news).setOnClickListener(this);
        mMainView.findViewById(R.id.message_nosend).setOnClickListener(this);
        mMainView.findViewById(R.id.message_send).setOnClickListener(this);
        return mMainView;
    }

    @Override
    public void onClick(View v) {
        // The switch uses the id of the view that was tapped; one listener object serves all three
        // buttons.
        switch (v.getId()) {
            case R.id.message_news:
                Intent i = new Intent(getActivity(), PlanActivity.class);
                startActivity(i);
                break;
            case R.id.message_nosend:
                Intent o = new Intent(getActivity(), PlanListActivity.class);
                startActivity(o);
                break;
            case R.id.message_send:
                Intent p = new Intent(getActivity(), PlanendListActivity.class);
                startActivity(p);
                break;
            // Any other id falls through without starting anything.
            default:
                break;
        }
    }
}
