/*
 * Hosts a container whose single child fragment is either an order list or a search history list.
 * When the view is created, it reads MainActivity.isleft() and commits a replace transaction for
 * the matching child. Later calls to startOrder switch the child the same way and record the
 * choice in isorderleft. The fragment also registers itself with the default EventBus once its
 * views are bound.
 */
package com.pelroren.busjie.fragment;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.MainActivity;

import org.simple.eventbus.EventBus;

public class OrderChangeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_order_change, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // A true value shows OrderListFragment and a false value shows SearchListHistoryFragment
        // in the R.id.fll container.
        isorderleft = MainActivity.isleft();
        if (isorderleft) {
            // This uses the fragment's own getFragmentManager(), while startOrder begins its
            // transactions from the activity's manager.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fll, new OrderListFragment());
            ft.commit();
        } else {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fll, new SearchListHistoryFragment());
            ft.commit();
        }
    }

    /**
     * Holds the child last chosen, true for the order list. It stays null until initView or
     * startOrder sets it.
     */
    Boolean isorderleft;
    /**
     * Holds the transaction most recently begun by startOrder. It is committed at once and is not
     * used again here.
     */
    FragmentTransaction ftransaction;

    public void startOrder(Boolean isleft) {
        // Calls made while the fragment is not attached are dropped, because getActivity() would
        // have no activity to return.
        if (isAdded()) {
            // isleft is unboxed here, so a null argument throws NullPointerException.
            if (isleft) {
                isorderleft = isleft;
                ftransaction = getActivity().getFragmentManager().beginTransaction();
                ftransaction.replace(R.id.fll, new OrderListFragment());
                ftransaction.commit();
            } else {
                isorderleft = isleft;
                ftransaction = getActivity().getFragmentManager().beginTransaction();
                ftransaction.replace(R.id.fll, new SearchListHistoryFragment());
                ftransaction.commit();
            }
        }
    }


}
