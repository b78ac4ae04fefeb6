/*
 * Opens the driver message list inside NewMapActivity's fragment container and checks that
 * clicking an unread message flips its read label.
 */
package com.pelroren.map.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.map.DriverAppTestBase;
import com.pelroren.map.activity.NewMapActivity;
import com.pelroren.map.fragmentcontainer.NodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverMessageFragmentTest extends DriverAppTestBase {

    @Test
    public void listsMessagesAndMarksOneRead() {
        NewMapActivity a = start(null);
        a.getFragmentContainer().addFragment(MessageFragment.class, null, NodeFragment.INVALID_REQUEST_CODE, false,
                false);
        ListView list = view(a, R.id.message_listview);
        assertEquals(12, list.getAdapter().getCount());
        // The row is built straight from the adapter and is not attached to the list. The label
        // check after the click passes only if the click handler updates the view it is given.
        View row = list.getAdapter().getView(3, null, list);
        TextView read = row.findViewById(R.id.driver_message_textview_isread);
        assertEquals("未读", read.getText().toString());
        assertEquals("旅游包车", ((TextView) row.findViewById(R.id.driver_message_textview_location)).getText().toString());
        list.performItemClick(row, 3, 3);
        assertEquals("已读", read.getText().toString());
    }
}
