/*
 * Shows a swipeable pager over the image URLs in the "plist" extra, and Picasso loads each page
 * into a new ImageView. The "total" and "currentposition" extras arrive as strings. toInt parses
 * them and they are clamped against the list, so the pager never reads past the end of plist. The
 * toolbar subtitle, written through setTitle, shows the 1-based position and is updated on each
 * page change.
 */
package com.pelroren.busjie.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelroren.busjie.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 查看图片：左右滑动浏览 "plist" 中的图片地址，从第 "currentposition" 张开始，标题显示“第几张/共几张”
 * （"total" 为图片张数，缺省时按 plist 的张数）。
 */
public class ScanPhotosActivity extends BaseActivity {
    public Toolbar toolbar;
    ViewPager vp;
    ArrayList<String> plist;
    int total;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_scan_photos);
        toolbar = (Toolbar) findViewById(R.id.title);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        plist = getIntent().getStringArrayListExtra("plist");
        // A missing list becomes empty, so the size() and get() calls below need no null checks;
        // the pager then has zero pages.
        if (plist == null) {
            plist = new ArrayList<>();
        }
        total = toInt(getIntent().getStringExtra("total"), 0);
        // total caps the pages shown. With 5 URLs, a "total" of "3" shows 3 pages, while "0",
        // "abc" or "8" fall back to 5.
        if (total <= 0 || total > plist.size()) {
            total = plist.size();
        }
        vp = (ViewPager) findViewById(R.id.vp);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return total;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Each page gets a fresh ImageView that is also the page's key object. destroyItem
            // removes it, and isViewFromObject matches by identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(ScanPhotosActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.with(ScanPhotosActivity.this).load(plist.get(position)).into(iv);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int current = toInt(getIntent().getStringExtra("currentposition"), 0);
        // An out-of-range start index, such as "7" with 5 pages, resets to the first page.
        if (current < 0 || current >= total) {
            current = 0;
        }
        vp.setCurrentItem(current);
        // Called directly so the subtitle is set even when setCurrentItem selects no new page, for
        // example when the start index is already 0.
        showIndex(current);
    }

    private void showIndex(int position) {
        // With no images the subtitle is empty; otherwise position 0 of 4 pages shows "1/4".
        setTitle(total == 0 ? "" : String.format("%d/%d", position + 1, total));
    }

    private static int toInt(String s, int def) {
        try {
            // null is turned into "", which fails to parse and returns def instead of throwing;
            // surrounding spaces are trimmed before parsing.
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public Toolbar getToobar() {
        return toolbar;
    }

    @Override
    public void setTitle(String title) {
        // Writes the subtitle, because the main title is blanked in onCreate.
        toolbar.setSubtitle(title);
    }
}
