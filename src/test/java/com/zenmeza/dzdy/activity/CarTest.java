/*
 * Drives the select-car screens under Robolectric, reusing type and next from AccountTest. Lists
 * are read through their adapters, with positions offset by getHeaderViewsCount because several
 * lists carry header rows; price applies that offset. collect and firstList find the drop-down
 * menu's choice lists by walking the view tree and skipping the pull-to-refresh list.
 */
package com.zenmeza.dzdy.activity;

import static com.zenmeza.dzdy.activity.AccountTest.next;
import static com.zenmeza.dzdy.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;
import com.alvonix.bean.CarBean;
import com.alvonix.sortlist.SideBar;
import com.zenmeza.dzdy.bean.ConditionalCarBean;
import com.zenmeza.dzdy.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

/** The select-car tab. */
public class CarTest extends AppTest {

    /** A tap on the first cell of row of a grid made of rows. */
    static View cell(ListView grid, int row) {
        // Rows of these grids are view groups, and the tap goes to the row's first child.
        return ((ViewGroup) row(grid, row)).getChildAt(0);
    }

    @Test
    public void selectCarTab_gridRecommendedAndShortcuts_carOpensItsPage() {
        TabSelectCarActivity tab = Robolectric.buildActivity(TabSelectCarActivity.class).setup().get();
        // Page 0 of the pager holds both the recommended grid and the shortcut grid.
        View page = page(tab.findViewById(R.id.viewpager), 0);
        ListView recommended = page.findViewById(R.id.gridview);
        waitFor(() -> rows(recommended) > 0);
        assertTrue(((android.widget.GridView) page.findViewById(R.id.gridview_select)).getAdapter().getCount() > 0);
        cell(recommended, 0).performClick();
        CarDetailWebView car = next(tab, CarDetailWebView.class);
        // The car page loads its HTML file into the web view and titles itself with the model
        // name.
        waitFor(() -> "http://api.app.example/files/car0.html"
                .equals(shadowOf((android.webkit.WebView) car.findViewById(R.id.webview)).getLastLoadedUrl()));
        assertEquals("Q5L", text(car, R.id.tv_title));

        page.findViewById(R.id.rl_rexiao).performClick();
        MessageActivity ranking = next(tab, MessageActivity.class);
        // The hot-sales shortcut opens a ranking list of ten rows.
        waitFor(() -> rows(ranking.findViewById(R.id.listView)) == 10);
    }

    @Test
    public void brands_byPinyin_sideBarJumps_brandOpensItsModels() {
        SelectCarActivity brands = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        ListView list = brands.findViewById(R.id.country_lvcountry);
        waitFor(() -> rows(list) == 7);
        // Items are ordered by pinyin, so the brand at item 1 comes before the one at item 7.
        assertEquals("奥迪", ((com.alvonix.sortlist.CarModel) list.getAdapter().getItem(1)).getName());
        assertEquals("吉利", ((com.alvonix.sortlist.CarModel) list.getAdapter().getItem(7)).getName());

        SideBar bar = brands.findViewById(R.id.sidrbar);
        // The side bar is split into 27 equal slots, and y is the middle of slot 9. A height of
        // 540 gives 540 * 9.5 / 27 = 190.
        float y = bar.getHeight() * (9 + 0.5f) / 27;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        idle();
        // The jump may either select a row or only scroll, so the test reads whichever position
        // applies. That position must be 7.
        assertEquals(7, list.getSelectedItemPosition() == ListView.INVALID_POSITION ? list.getFirstVisiblePosition() : list.getSelectedItemPosition());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Clicking a brand row fills the models drawer.
        list.performItemClick(row(list, 1), 2, 0);
        // Host: the drawer's slide runs on frames Robolectric doesn't draw; it ends at once here.
        ((androidx.drawerlayout.widget.DrawerLayout) brands.findViewById(R.id.drawer_main_layout))
                .openDrawer(android.view.Gravity.RIGHT, false);
        // The models list exists only once the drawer content is built, hence the null check.
        waitFor(() -> brands.findViewById(R.id.lv_model) != null && rows(brands.findViewById(R.id.lv_model)) > 0);
        ListView models = brands.findViewById(R.id.lv_model);
        models.performItemClick(row(models, 0), 0, 0);
        assertEquals(CarDetailWebView.class.getName(), shadowOf(brands).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void byCondition_priceLevelSort_noneShowsEmpty() {
        ConditionalCarSelectionActivity select = Robolectric.buildActivity(ConditionalCarSelectionActivity.class,
                new Intent().putExtra("id", 2).putExtra("name", "10-20万").putExtra("type", 1)).setup().get();
        ListView list = select.findViewById(R.id.listView);
        waitFor(() -> rows(list) > 0);
        ListView sorts = (ListView) firstList(select, 2);
        // Sort choice 2 must give ascending minimum prices. Every row must also stay within 20
        // under the starting range.
        sorts.performItemClick(null, 2, 0);
        waitFor(() -> rows(list) > 1 && price(list, 0) <= price(list, 1));
        for (int i = 0; i < rows(list); i++) {
            assertTrue(price(list, i) <= 20);
        }

        ListView levels = select.findViewById(R.id.constellation1);
        ListView prices = select.findViewById(R.id.constellation);
        // Price choice 4 must yield a first car whose maximum price is at least 30.
        prices.performItemClick(null, 4, 0);
        waitFor(() -> rows(list) > 0 && Double.parseDouble(((ConditionalCarBean.DataBean) list.getAdapter()
                .getItem(list.getHeaderViewsCount())).getPriceMax()) >= 30);
        // Level 1 with that price has no cars, so the footer hint reads 暂无内容. Level 0 brings rows
        // back and the hint returns to 查看更多.
        levels.performItemClick(null, 1, 0);
        waitFor(() -> rows(list) == 0);
        TextView hint = select.findViewById(R.id.xlistview_footer_hint_textview);
        assertEquals("暂无内容", hint.getText().toString());
        levels.performItemClick(null, 0, 0);
        waitFor(() -> rows(list) > 0);
        assertEquals("查看更多", hint.getText().toString());
    }

    static double price(ListView list, int row) {
        // row is a data index, and the header count is added to reach the adapter position. The
        // price arrives as a string, so a non-numeric value throws NumberFormatException.
        return Double.parseDouble(((ConditionalCarBean.DataBean) list.getAdapter().getItem(row + list.getHeaderViewsCount())).getPriceMin());
    }

    /** The index-th list of the drop-down menu's choices (0 price, 1 level, 2 sort). */
    static View firstList(ConditionalCarSelectionActivity select, int index) {
        // Lists are gathered in tree order, which the index relies on.
        java.util.List<View> lists = new java.util.ArrayList<>();
        collect(select.findViewById(R.id.dropDownMenu), lists);
        return lists.get(index);
    }

    static void collect(View view, java.util.List<View> into) {
        // The pull-to-refresh list is the result list, not a menu choice, so it is left out.
        if (view instanceof android.widget.AbsListView && !(view instanceof com.alvonix.view.pullrefresh.ExpertXListView)) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void rankings_salesByMonth_newEnergy_praiseByCategory() {
        NewEnergyCarActivity energy = Robolectric.buildActivity(NewEnergyCarActivity.class).setup().get();
        ViewPager pager = energy.findViewById(R.id.mViewPager);
        // The sales page opens with five rows. The first row's number is kept so the month change
        // can be detected.
        waitFor(() -> pager.getAdapter() != null && rows(page(pager, 0).findViewById(R.id.listView)) == 5);
        ListView list = page(pager, 0).findViewById(R.id.listView);
        int lastMonthFirst = ((CarBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getNumber();
        energy.findViewById(R.id.tv_date).performClick();
        Calendar twoAgo = Calendar.getInstance();
        twoAgo.add(Calendar.MONTH, -2);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Sets the picker to the first day of the month two months back. After confirming, the
        // first number must differ from the earlier one.
        picker.updateDate(twoAgo.get(Calendar.YEAR), twoAgo.get(Calendar.MONTH), 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ListView other = page(pager, 0).findViewById(R.id.listView);
        waitFor(() -> rows(other) == 5 && ((CarBean) other.getAdapter().getItem(other.getHeaderViewsCount())).getNumber() != lastMonthFirst);

        HaoPingBangActivity praise = Robolectric.buildActivity(HaoPingBangActivity.class).setup().get();
        ViewPager categories = praise.findViewById(R.id.mViewPager);
        waitFor(() -> categories.getAdapter() != null);
        // Category page 1 must hold nine rows, the first named Q5L.
        waitFor(() -> rows(page(categories, 1).findViewById(R.id.listView)) == 9);
        ListView suvs = page(categories, 1).findViewById(R.id.listView);
        assertEquals("Q5L", ((CarBean) suvs.getAdapter().getItem(suvs.getHeaderViewsCount())).getName());
    }

    @Test
    public void newAndHotCars_paged() {
        NewCarListActivity fresh = Robolectric.buildActivity(NewCarListActivity.class).setup().get();
        ListView list = fresh.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 10);
        View first = row(list, 0);
        // The first row shows the newest car's date and its new-model label. onLoadMore then grows
        // the list from 10 to 12 rows.
        assertEquals("2026-12-10", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("全新车型", ((TextView) first.findViewById(R.id.tv_sales_num)).getText().toString());
        fresh.onLoadMore();
        waitFor(() -> rows(list) == 12);

        SellCarListActivity hot = Robolectric.buildActivity(SellCarListActivity.class).setup().get();
        ListView hotList = hot.findViewById(R.id.gridview);
        waitFor(() -> rows(hotList) > 0);
    }

    @Test
    public void searchCars_byKeyword() {
        SearchCarListActivity search = Robolectric.buildActivity(SearchCarListActivity.class).setup().get();
        type(search, R.id.et_keyword, "比亚迪");
        ((EditText) search.findViewById(R.id.et_keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 5);
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        assertEquals(CarDetailWebView.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        TextView hint = search.findViewById(R.id.xlistview_footer_hint_textview);
        // The view after the last data row is the footer. Tapping it hides the hint at once, and
        // the hint shows again once loading ends.
        row(list, rows(list)).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        type(search, R.id.et_keyword, "本田");
        ((EditText) search.findViewById(R.id.et_keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new keyword replaces the results with four rows.
        waitFor(() -> rows(list) == 4);
    }
}
