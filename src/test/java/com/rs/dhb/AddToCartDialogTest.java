package com.rs.dhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.base.app.AppState;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rsung.dhbplugin.json.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AddToCartDialogTest extends ShopTestBase {
    @Test public void opensGoodsWithOptionTabsOrAPlainList() throws Exception {
        open("1001");
        assertEquals("纯棉T恤", text(view(R.id.goods_name)));
        assertEquals("T-100", text(view(R.id.id_dialog_goods_model_tv)));
        assertEquals("3件起订", text(view(R.id.order_num_unit)));
        assertTrue(pictureShown(view(R.id.goods_img), "1001.png"));
        assertEquals(2, ((ListView) view(R.id.info_lv)).getAdapter().getCount());
        // Child 1 of a tab is its count badge, which stays hidden while no quantity is set in that
        // tab.
        assertEquals(View.INVISIBLE, tab(0).getChildAt(1).getVisibility());

        open("1002");
        assertEquals(View.GONE, view(R.id.scrollview).getVisibility());
        assertEquals(View.GONE, view(R.id.id_dialog_goods_model_ll).getVisibility());
        // Goods 1002 has no option tabs and no model row.
        assertEquals("1箱起订10箱", text(view(R.id.order_num_unit)));

        open("1003");
        // Goods 1003 opens with its confirm button disabled.
        assertFalse(view(R.id.dialog_new_goods_add_confirm_btn).isEnabled());
    }

    @Test public void promotionsArriveWithTheDialog() throws Exception {
        open("1001");
        // Promotion tags fill in after the dialog appears, so the test waits for the tag layout
        // rather than asserting at once.
        waitFor(() -> ((ViewGroup) view(R.id.tag_layout)).getChildCount() > 0);
        assertEquals("满100减10", text(((ViewGroup) view(R.id.tag_layout)).getChildAt(0)));
        assertEquals("7", option(0).getGoodsPromotion().getDefault_promotion().getPromotion_id());
        // The second option has no default promotion, which shows as id "0" rather than a null
        // promotion.
        assertEquals("0", option(1).getGoodsPromotion().getDefault_promotion().getPromotion_id());
        assertTrue(dialogTexts().containsAll(Arrays.asList("买赠", "买十送一")));

        open("1002");
        assertEquals(View.GONE, view(R.id.tag_layout).getVisibility());
        // Goods without promotions leave goodsPromotion null on the option, and the tag layout is
        // gone.
        assertNull(option(0).getGoodsPromotion());
    }

    @Test public void anotherTabShowsItsOptionsAndCountsFollowQuantities() throws Exception {
        open("1001");
        tab(1).performClick();
        // Switching tabs rebinds the option list through posted work, so settle runs the looper
        // before the rows are read.
        settle();
        assertEquals(View.VISIBLE, tab(1).getChildAt(2).getVisibility());
        assertTrue(pictureShown(view(R.id.goods_img), "1001-white.png"));
        assertEquals("21", option(0).getOptions_id());
        type(0, "4");
        assertEquals("4", text(tab(1).getChildAt(1)));
        // Typing 4 puts 4 on the badge of tab 1. Typing 0 hides the badge instead of showing a
        // zero.
        type(0, "0");
        assertEquals(View.INVISIBLE, tab(1).getChildAt(1).getVisibility());
    }

    @Test public void quantitiesAreTypedOrSteppedAndCutToStockOnConfirm() throws Exception {
        open("1004");
        type(0, "3");
        // Child 2 of the number view steps up and child 0 steps down, one at a time here: 3 to 4
        // and back to 3.
        numberOfRow(0).getChildAt(2).performClick();
        assertEquals("4", option(0).getCalculate_cart_num());
        numberOfRow(0).getChildAt(0).performClick();
        assertEquals("3", option(0).getCalculate_cart_num());
        type(1, "3");
        assertTrue(option(1).isNotOK());
        // Row 1 asks for 3 where only 2 can be had, so it is flagged. Keeping the option object
        // lets the test read the trimmed number after the dialog has closed.
        NOptionsResult.NOptions pack = option(1);
        confirm();
        waitFor(() -> !dialog.isShowing());
        assertEquals("2", pack.getCalculate_cart_num());
    }

    @Test public void tappingTheImageShowsThePictureOfTheSelectedOption() throws Exception {
        open("1001");
        tab(1).performClick();
        view(R.id.goods_img).performClick();
        // Robolectric records the latest popup on the application shadow, which is how the
        // enlarged picture is found.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(pictureShown((SimpleDraweeView) popup.getContentView(), "1001-white.png"));
    }

    @Test public void availableNumbersFromACallerShowAndSwitchStockControlOn() throws Exception {
        // Builds the dialog data without the server: goods 1002 in base units with a conversion
        // number of 24 and inventory control on. Option 31 is in container units with stock 48,
        // and option 32 has stock 24.
        NOptionsResult result = (NOptionsResult) JsonUtil.toObject("{'data':{'goods_order':{'goods_id':'1002',"
                + "'order_units':'base_units','conversion_number':'24','inventory_control':'1'},'second_option':{'-1':["
                + "{'options_id':'31','units':'container_units','stock':'48','is_out_of_stock':''},"
                + "{'options_id':'32','stock':'24','is_out_of_stock':''}]}}}", NOptionsResult.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is built directly on a bare Activity, with null as the second argument,
        // rather than through MainActivity.
        dialog = new NewAdd2SPCDialog2(result.getData(), null, host, R.style.AddCartDialog);
        Map<String, String> available = new HashMap<>();
        available.put("31", "5");
        available.put("32", "0");
        // The numbers are applied before show, and they override the stock. Option 31 shows 5
        // rather than 48, and option 32, given 0, gets a disabled number view.
        dialog.applyAvailableNumbers(available);
        dialog.show();
        settle();
        assertEquals("5", text(((ListView) view(R.id.list_sub_v)).getChildAt(0).findViewById(R.id.option_stock)));
        assertTrue(numberOfRow(0).isEnabled());
        assertFalse(numberOfRow(1).isEnabled());
        type(0, "3");
        assertTrue(option(0).isNotOK());
    }

    @Test public void confirmPutsTheLinesInTheCartAndClosesTheDialog() throws Exception {
        open("1004");
        type(0, "6");
        tab(1).performClick();
        settle();
        type(0, "7");
        confirm();
        waitFor(() -> !dialog.isShowing());
        // Each cart line sent pairs its number with its price_id: 6 with 501 from the first tab
        // and 7 with 601 from the second.
        String sent = shownBy(activity);
        assertTrue(sent, sent.contains("\"number\":\"6\",\"price_id\":\"501\""));
        assertTrue(sent, sent.contains("\"number\":\"7\",\"price_id\":\"601\""));

        // Reopening the same goods brings back 6 in row 0 of the first tab and a badge of 7 on tab
        // 1.
        open("1004");
        assertEquals("6", numberOfRow(0).getNum());
        assertEquals("7", text(tab(1).getChildAt(1)));
    }

    @Test public void belowTheMinimumOrRefusedByTheServerATipShowsAndTheDialogStays() throws Exception {
        open("1004");
        // Quantities of 2, 0 and 0 across both tabs fall short of the minimum order. Confirm shows
        // the tip inside the dialog and nothing reaches the activity.
        type(0, "2");
        type(1, "0");
        tab(1).performClick();
        settle();
        type(0, "0");
        confirm();
        waitFor(() -> dialogTexts().contains("起订量不足"));
        assertEquals("", shownBy(activity));

        open("1002");
        // For 1002 the server refuses the line for lack of stock, and its message appears inside
        // the dialog.
        type(0, "3");
        confirm();
        waitFor(() -> dialogTexts().contains("矿泉水 550ml: 库存不足"));
        // A key the server never issued draws a permission denial, shown both in the dialog and as
        // a toast, while the dialog stays open.
        AppState.skey = "never-issued";
        confirm();
        waitFor(() -> dialogTexts().contains("无权访问"));
        assertEquals("无权访问", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test public void headerOpensGoodsDetailAndBuyPresentRowOpensItsPromotion() throws Exception {
        open("1001");
        view(R.id.layout1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The activity is started from the captured intent, and what it shows confirms the intent
        // carried goods id 1001.
        assertEquals("1001", shownBy(Robolectric.buildActivity(NewGoodsDetailActivity.class, detail).setup().get()));
        ((ViewGroup) view(R.id.prom_layout)).getChildAt(0).performClick();
        Intent sale = shadowOf(activity).getNextStartedActivity();
        // The first row of prom_layout opens SaleDetailActivity for promotion 9.
        assertEquals("9", shownBy(Robolectric.buildActivity(SaleDetailActivity.class, sale).setup().get()));
    }

    @Test public void closeButtonTapOutsideAndBackKeyCloseTheDialog() throws Exception {
        for (int way = 0; way < 3; way++) {
            open("1001");
            // While the dialog is open the activity window is dimmed to alpha 0.4. Every way of
            // closing must bring it back to 1.0.
            assertEquals(0.4f, activity.getWindow().getAttributes().alpha, 0.01);
            if (way == 0) {
                view(R.id.close).performClick();
            } else if (way == 1) {
                // Way 1 taps order_filter_layout, the area around the dialog content.
                view(R.id.order_filter_layout).performClick();
            } else {
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            settle();
            assertFalse(dialog.isShowing());
            assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0.01);
        }
    }
}
