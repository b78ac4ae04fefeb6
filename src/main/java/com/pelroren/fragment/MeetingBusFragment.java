/*
 * Shows a bus order form whose address fields are filled by opening MapFragment and whose vehicle
 * class is chosen from three images. Each address view starts MapFragment with its own request
 * number, and onFragmentResult uses that number to pick which view gets the returned text. The
 * image taps move a highlight border so that only the latest chosen image carries it.
 */
package com.pelroren.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;

public class MeetingBusFragment extends NodeFragment implements LaunchMode.launchModeSingleTask, View.OnClickListener {

    private TextView mMeetingBusOrdera;
    private TextView mMeetingBusOrderb;
    private TextView mMeetingBusOrderTimeSendLocation;
    private TextView mMeetingBusOrderTimeSend;
    private TextView mMeetingBusOrderTimeTake;
    private TextView mMeetingBusOrderTimeTakeLocation;
    private ImageView mMeetingOrderOrdinary;
    private ImageView mMeetingOrderComfort;
    private ImageView mMeetingOrderLuxury;
    private EditText mMeetingBusOrderPersonNumber;
    private LayoutInflater mInflater;

    /**
     * The vehicle image that currently carries the highlight border; handleImageView clears it
     * before moving it.
     */
    private ImageView currentImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        return inflater.inflate(R.layout.meeting_bus, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMeetingBusOrdera = (TextView) view.findViewById(R.id.meeting_bus_ordera);
        mMeetingBusOrderb = (TextView) view.findViewById(R.id.meeting_bus_orderb);
        mMeetingBusOrderTimeSendLocation = (TextView) view.findViewById(R.id.meeting_bus_order_time_send_location);
        mMeetingBusOrderTimeSend = (TextView) view.findViewById(R.id.meeting_bus_order_time_send);
        mMeetingBusOrderTimeTake = (TextView) view.findViewById(R.id.meeting_bus_order_time_take);
        mMeetingBusOrderTimeTakeLocation = (TextView) view.findViewById(R.id.meeting_bus_order_time_take_location);
        mMeetingOrderOrdinary = (ImageView) view.findViewById(R.id.meeting_order_ordinary);
        mMeetingOrderComfort = (ImageView) view.findViewById(R.id.meeting_order_comfort);
        mMeetingOrderLuxury = (ImageView) view.findViewById(R.id.meeting_order_luxury);
        //默认是普通型号的车
        currentImageView = mMeetingOrderOrdinary;

        mMeetingBusOrdera.setOnClickListener(this);
        mMeetingBusOrderb.setOnClickListener(this);
        mMeetingBusOrderTimeSendLocation.setOnClickListener(this);
        mMeetingBusOrderTimeSend.setOnClickListener(this);
        mMeetingBusOrderTimeTake.setOnClickListener(this);
        mMeetingBusOrderTimeTakeLocation.setOnClickListener(this);
        mMeetingOrderOrdinary.setOnClickListener(this);
        mMeetingOrderComfort.setOnClickListener(this);
        mMeetingOrderLuxury.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch handles the four address views and the three vehicle images.
        switch (v.getId()) {
            case R.id.meeting_bus_ordera:
                // Request numbers 3, 4, 1 and 2 tie each address view to the result case that
                // fills it.
                startFragmentForResult(MapFragment.class, 3);
                break;
            case R.id.meeting_bus_orderb:
                startFragmentForResult(MapFragment.class, 4);
                break;
            case R.id.meeting_bus_order_time_send_location:
                startFragmentForResult(MapFragment.class, 1);
                break;
            case R.id.meeting_bus_order_time_take_location:
                startFragmentForResult(MapFragment.class, 2);
                break;
            // The three vehicle images share one handler, which moves the border.
            case R.id.meeting_order_ordinary:
                handleImageView(mMeetingOrderOrdinary);
                break;
            case R.id.meeting_order_comfort:
                handleImageView(mMeetingOrderComfort);
                break;
            case R.id.meeting_order_luxury:
                handleImageView(mMeetingOrderLuxury);
                break;
        }
    }

    /**
     * Suppresses the lint warning for setBackground, which needs a newer platform level than
     * setBackgroundResource.
     */
    @SuppressLint("NewApi")
    private void handleImageView(ImageView imageView) {
        // Clearing the old view first means tapping the highlighted image again clears it and sets
        // it back, so it stays highlighted.
        currentImageView.setBackground(null);
        imageView.setBackgroundResource(R.drawable.imageview_order_stroke_bg);
        currentImageView = imageView;
    }

    @Override
    public void onFragmentResult(Class<? extends NodeFragment> fragment, int reqeustID, ResultType resultType,
                                 NodeFragmentBundle result) {
        super.onFragmentResult(fragment, reqeustID, resultType, result);
        // The request number chooses the target view; each case reads the text stored under
        // "lacation".
        switch (reqeustID) {
            case 1:
                mMeetingBusOrderTimeSendLocation.setText(result.getCharSequence("lacation"));
                break;
            case 2:
                mMeetingBusOrderTimeTakeLocation.setText(result.getCharSequence("lacation"));
                break;
            case 3:
                mMeetingBusOrdera.setText(result.getCharSequence("lacation"));
                break;
            case 4:
                mMeetingBusOrderb.setText(result.getCharSequence("lacation"));
                break;
            // Results with any other request number are ignored.
            default:
                break;
        }
    }

}
