/*
 * Shows a goods item's option variants in a dialog and turns the quantities entered for them into
 * cart requests. The constructor stores the first-level options, the second-level option lists
 * keyed by string and the order rules, then builds the picture array; onCreate binds the views and
 * calls initViews. initViews shows either one flat list or a row of first-option tabs, and tapping
 * a tab loads that tab's list into a new adapter. Each quantity change in the adapter rebuilds
 * cartRequests and the tab badges. Confirm checks the minimum order before submitting, and an
 * EventBus result either shows a tip or closes the dialog; show registers the dialog on EventBus
 * and dismiss unregisters it.
 */
package com.rs.dhb.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.ExtraInfoAdapter;
import com.rs.dhb.base.adapter.NewAdd2SPCAdapter;
import com.rs.dhb.base.adapter.PromotionTagAdapter;
import com.rs.dhb.base.app.AppState;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.listener.callback.AdapterViewListener;
import com.rs.dhb.listener.callback.ResultCallback;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.ExtraInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.share.activity.ShareGoodsActivity;
import com.rs.dhb.tool.cart.CartAdapterHelper;
import com.rs.dhb.tool.cart.UnitConvertHelper;
import com.rs.dhb.tools.net.RSungNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusUtil;
import com.rs.dhb.widget.tip.SnackbarUtil;
import com.rsung.dhbplugin.collection.ListUtil;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.keyboard.KeyboardHelper;
import com.rsung.dhbplugin.net.NetworkCallback;
import com.rsung.dhbplugin.net.PermissionHandler;
import com.rsung.dhbplugin.number.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import shopping.cart.CartSubmitter;

/**
 * The adapters edit the NOptions objects inside secondOptions directly, and every totalling pass
 * reads those shared objects, so the badges, cart requests and checks always reflect the latest
 * input.
 */
public class NewAdd2SPCDialog2 extends Dialog {
    /**
     * Static, so all instances share it; onCreate overwrites it only when the app config and its
     * order settings are present, otherwise it keeps whatever value an earlier dialog set.
     */
    public static boolean isMinOrderAll = false;
    /**
     * Used as the view id of each inflated promotion row so that the shared ClickListener can
     * route clicks on those rows through its switch.
     */
    private static final int PROMOTION_TAG_ID = 100;
    @BindView(R.id.prom_layout)
    LinearLayout promLayout;
    @BindView(R.id.layout1)
    FrameLayout   goodsInfoLayout;
    @BindView(R.id.close)
    ImageButton                  closeBtn;
    @BindView(R.id.dialog_new_goods_tip_layout)
    RelativeLayout               tip_layout;
    @BindView(R.id.order_filter_layout)
    RelativeLayout               outsideLayout;
    @BindView(R.id.list_sub_v)
    ListView                     listView;
    @BindView(R.id.order_num_unit)
    TextView                     goodsStartNumUnitV;
    @BindView(R.id.info_lv)
    RealHeightListView           infoLv;
    @BindView(R.id.dialog_new_goods_add_confirm_btn)
    SkinTextView                 confirmBtn;
    @BindView(R.id.tag_layout)
    TagFlowLayout                tagLayout;
    @BindView(R.id.goods_img)
    SimpleDraweeView             goodsImgV;
    @BindView(R.id.goods_name)
    TextView                     goodsNameV;
    @BindView(R.id.id_dialog_goods_model_ll)
    View                         id_dialog_goods_model_ll;
    @BindView(R.id.id_dialog_goods_model_tv)
    TextView                     id_dialog_goods_model_tv;
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;
    @BindView(R.id.line2)
    TextView             line2;
    /**
     * Filled with the text of the tab passed to selectTitle.
     */
    private String selectedName = "";
    private ResultCallback callback;
    private Activity activity;
    private List<NOptionsResult.NOptions>             currentOptions = new ArrayList<>();
    /**
     * Kept in the same order as firstOptions; updateCount indexes into it by position.
     */
    private List<RelativeLayout>                      titleLayouts   = new ArrayList<>();
    private List<NOptionsResult.FirstOption>          firstOptions;
    private Map<String, List<NOptionsResult.NOptions>> secondOptions;
    private NOptionsResult.GoodsOrder                 goodsOrder;
    private List<NGoodsDetailResult.Promotion>        promotions     = new ArrayList<>();
    private String goodsId;
    /**
     * Rebuilt from scratch by collectCartRequests, then sent by sendCart and handed to the
     * callback after a successful add.
     */
    private List<CartRequest>                    cartRequests = new ArrayList<>();
    /**
     * Index into pictures for the popup: 0 is the goods picture, and i + 1 is the picture for
     * first option i or for list position i.
     */
    private int                                  selectedIndex;
    private NewAdd2SPCAdapter                    adapter;
    private boolean                              listScrolling = false;
    private String source;
    private String[]                             pictures;
    private PicturePopupWindow picturePopup;
    private KeyboardHelper keyboardHelper;

    /**
     * The lookups of Goods_order all assume the data is non-null; initPictures runs here, so
     * secondOptions must already be assigned.
     */
    public NewAdd2SPCDialog2(NOptionsResult.NOptionsData data, ResultCallback callback, Activity activity, int theme) {
        super(activity, theme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.goodsOrder = data.getGoods_order();
        this.firstOptions = data.getFirst_option();
        this.secondOptions = data.getSecond_option();
        this.promotions = data.getGoods_order().getPromotion_list();
        this.callback = callback;
        this.goodsId = data.getGoods_order().getGoods_id();
        this.activity = activity;
        initPictures();
    }

    /**
     * Leaves goodsOrder and the option maps unset, and onCreate dereferences goodsOrder, so a
     * dialog built this way cannot be shown.
     */
    public NewAdd2SPCDialog2(Context context) {
        super(context);
    }

    /**
     * Type -1 means a quantity changed; any other type is a list position whose picture URL
     * arrives in o.
     */
    private AdapterViewListener itemListener = new AdapterViewListener() {
        @Override public void adapterViewClicked(int type, View view, Object o) {
            switch (type) {
                case -1:
                    collectCartRequests();
                    break;
                default:
                    String imgUrl = o == null ? "" : o.toString();
                    if (!StringUtil.isEmpty(imgUrl)) {
                        goodsImgV.setImageURI(Uri.parse(imgUrl));
                        // Offset by one because pictures[0] holds the main goods picture, so
                        // position 2 shows pictures[3].
                        selectedIndex = type + 1;
                    }
                    break;
            }
        }

        // Ignores null values, so a change event that carries no value does not rebuild the
        // requests.
        @Override public void valueChange(int type, Object o) {
            if (o != null) {
                collectCartRequests();
            }
        }
    };

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Child 1 of a tab layout is its count badge; a zero sum hides the badge and any other sum is
     * shown rounded, e.g. 2.50 appears as 2.5.
     */
    private void updateCount(int firstIndex, String id, double sum) {
        // Does nothing in flat mode, where no tabs exist; the tag check means a badge is changed
        // only when the key at this iteration position matches the id stored on the tab at the
        // same position.
        if (titleLayouts != null && titleLayouts.size() > 0) {
            RelativeLayout relativeLayout = titleLayouts.get(firstIndex);
            TextView tv_count = (TextView) relativeLayout.getChildAt(1);
            String tag = relativeLayout.getTag().toString();
            if (tag.equals(id)) {
                if (sum == 0) {
                    tv_count.setVisibility(View.INVISIBLE);
                } else {
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count.setText(CommonUtil.roundBySystemNoZeroEnd(String.valueOf(sum)));
                }
            }
        }
    }

    /**
     * The keyboard helper is handed over after each new adapter is created, because
     * loadSecondOptions builds a fresh adapter on every tab switch.
     */
    private void bindAdapter() {
        listView.setAdapter(adapter);
        adapter.setKeyboardHelper(keyboardHelper);
    }

    /**
     * Builds a horizontal strip of tabs inside the scroll view, one per first option, each with a
     * left margin, then selects the first tab. This needs at least one first option, which
     * initViews ensures before calling it.
     */
    private void addFirstOptionViews() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        int dimensionPixelSize = (int) getContext().getResources().getDimension(R.dimen.dimen_108_dip);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dimensionPixelSize);
        linearLayout.setBackgroundColor(Color.parseColor("#fafafa"));
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        float scroll2leftDis = getContext().getResources().getDimension(R.dimen.dimen_63_dip);
        for (NOptionsResult.FirstOption option : firstOptions) {
            addTitleView(linearLayout, option.getOptions_name(), option.getOptions_num(),
                    option.getOptions_id(), scroll2leftDis, option.getGoods_picture());
        }
        scrollview.addView(linearLayout);
        // Selecting the first tab also loads its second-level list, so the list is never blank
        // when the dialog opens.
        selectTitle(titleLayouts.get(0));
    }

    /**
     * The new adapter receives the currentOptions list object itself, which is then cleared and
     * refilled with the list stored under the tab id.
     */
    private void loadSecondOptions(String key) {
        adapter = new NewAdd2SPCAdapter(currentOptions, this.goodsOrder, 1, itemListener);
        currentOptions.clear();
        currentOptions.addAll(secondOptions.get(key));
        bindAdapter();
    }

    /**
     * Walks every key in secondOptions, not only the tab currently visible, so requests for all
     * tabs are kept; each option with a quantity becomes one request, and the per-key total feeds
     * that key's badge.
     */
    private void collectCartRequests() {
        cartRequests.clear();
        Iterator<String> iterator = secondOptions.keySet().iterator();
        int firstIndex = 0;
        while (iterator.hasNext()) {
            String key = iterator.next();
            double sum = 0;
            for (NOptionsResult.NOptions option : secondOptions.get(key)) {
                if (StringUtil.hasValue(option.getCalculate_cart_num())) {
                    CartRequest request = CartRequest
                            .getRequestInstance(goodsOrder.getGoods_id(), option.getPrice_id(),
                                    option.getCalculate_cart_num(), option.getUnits(),
                                    option.getGoodsPromotion());
                    //加入购物车
                    cartRequests.add(request);
                    // Badge totals add the raw entered numbers with no unit conversion, so 2 boxes
                    // plus 3 pieces shows 5.
                    sum += NumberUtil.toDouble(option.getCalculate_cart_num());
                }
            }
            updateCount(firstIndex, key, sum);
            firstIndex++;
        }
    }

    /**
     * Child 0 of each tab is the title and child 2 is the underline indicator; the selected tab
     * shows its underline and every other tab hides it.
     */
    private void selectTitle(RelativeLayout relativeLayout) {
        int i = 0;
        for (RelativeLayout layout : titleLayouts) {
            TextView tv = (TextView) layout.getChildAt(2);
            TextView title = (TextView) layout.getChildAt(0);
            // Measured at 16sp as a fallback, because on the first call the views have not been
            // laid out yet and getWidth returns 0.
            int titleWidth = (int) measureTextWidth(getContext(), title.getText().toString(), 16);
            if (relativeLayout == layout) {
                layout.setSelected(true);
                tv.setVisibility(View.VISIBLE);
                if (title.getText() != null) {
                    selectedName = title.getText().toString();
                }
                ViewGroup.LayoutParams pt = tv.getLayoutParams();
                // Sizes the underline to the title width, so the indicator spans exactly the title
                // text.
                pt.width = title.getWidth() == 0 ? titleWidth : title.getWidth();
                tv.setLayoutParams(pt);
                selectedIndex = i + 1;
            } else {
                layout.setSelected(false);
                tv.setVisibility(View.INVISIBLE);
            }
            i++;
        }
        // Scrolls the tab into view and loads the list stored under the tab's id tag, replacing
        // the adapter.
        scrollToView(relativeLayout);
        loadSecondOptions(relativeLayout.getTag().toString());
    }

    /**
     * Compares the tab's on-screen x position with the screen width. Example: the tab sits at
     * window x 1050 with width 100 on a 1080-wide screen; 1150 > 1080, so the strip scrolls to the
     * tab's right edge. Otherwise it scrolls to the tab's left edge minus one tab width.
     */
    private void scrollToView(RelativeLayout relativeLayout) {
        int screenWidth = AppState.screenWidth;
        int endX = relativeLayout.getLeft() + relativeLayout.getWidth();
        int startX = relativeLayout.getLeft();
        int width = relativeLayout.getWidth();
        int[] location = {0, 0};
        relativeLayout.getLocationInWindow(location);
        if (location[0] + width > screenWidth) {
            scrollview.smoothScrollTo(endX, 0);
        } else if (location[0] - width < screenWidth) {
            scrollview.smoothScrollTo(startX - width, 0);
        }
    }

    /**
     * Created lazily on the first tap and then reused; onDetachedFromWindow clears it, so the next
     * dialog window gets a new popup.
     */
    private void showPicturePopup(int index) {
        if (picturePopup == null) {
            picturePopup = new PicturePopupWindow(getContext(), pictures);
            picturePopup.setAnimationStyle(R.style.DialogAnim);
        }
        picturePopup.showPicture(outsideLayout, index);
    }

    /**
     * Handles the close button, a tap outside the content, confirm, the goods info header (which
     * opens the detail page) and promotion rows, which are identified by PROMOTION_TAG_ID.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close:
                case R.id.order_filter_layout:
                    dismiss();
                    break;
                case R.id.dialog_new_goods_add_confirm_btn:
                    submitCart();
                    break;
                case R.id.layout1://进入商品详情页
                    NewGoodsDetailActivity
                            .start(activity, goodsOrder.getGoods_id());
                    break;
                case PROMOTION_TAG_ID:
                    // The tag is the two-element array set in addPromotionViews: the promotion id
                    // first, then the promotion type.
                    String[] promotionTag = (String[]) v.getTag();
                    String promotion_id = promotionTag[0];
                    String promotion_type = promotionTag[1];
                    openPromotionDetail(promotion_id, promotion_type);
                    break;
            }
        }
    }

    /**
     * 显示提示.
     */
    private void showTip(String tip) {
        // Orange styling; the tip is shown inside tip_layout.
        Snackbar snackbar = SnackbarUtil
                .make(tip_layout, tip, getContext().getResources().getColor(R.color.orange1),
                        getContext().getResources().getColor(R.color.orange4));
        // Anchors the snackbar to the confirm button so the tip appears next to it.
        SnackbarUtil.anchor(confirmBtn, 0, 0, 0, snackbar).y();
    }

    /**
     * Gives every option its own copy of the server promotion, made by a JSON round trip so that
     * setting each option's default promotion does not change the others. An exception stops the
     * loop, is only printed, and also skips the adapter refresh.
     */
    private void applyPromotion(GoodsItem.GoodsPromotion activePromotion) {
        try {
            Iterator<String> iterator = secondOptions.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                List<NOptionsResult.NOptions> options = secondOptions.get(key);
                for (NOptionsResult.NOptions option : options) {
                    // Used when the option has no default promotion of its own.
                    String default_promid = "0";
                    String default_promtype = "";
                    if (option.getDefault_promotion() != null) {
                        default_promid =
                                option.getDefault_promotion().getPromotion_id();
                        default_promtype = option.getDefault_promotion()
                                .getPromotion_type();
                    }
                    GoodsItem.GoodsPromotion clonePromotion = (GoodsItem.GoodsPromotion)
                            JsonUtil
                                    .fromJson(JSON.toJSONString(activePromotion), GoodsItem.GoodsPromotion.class);
                    GoodsItem.DefaultPromotion defaultPromotion
                            = GoodsItem.DefaultPromotion
                            .getInstance(default_promid, default_promtype);
                    clonePromotion.setDefault_promotion(defaultPromotion);
                    option.setGoodsPromotion(clonePromotion);
                }
            }
            refreshAdapter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 更新载入购物车.
     */
    private void submitCart() {
        // Totals the quantities of all options in base units. An option flagged not-OK adds its
        // stock-capped amount from computeStockNum instead of the typed value.
        double allnum = 0;
        Iterator<String> iterator = secondOptions.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            List<NOptionsResult.NOptions> options = secondOptions.get(key);
            for (NOptionsResult.NOptions item : options) {
                if (item.isNotOK()) {
                    allnum += computeStockNum(item);
                } else {
                    //将输入的数量添加
                    double changeV = NumberUtil.toDouble(StringUtil.hasValue(item.getCalculate_cart_num())
                            ? item.getCalculate_cart_num() : "");
                    //根据输入的单位计算,统一单位为最小单位
                    if ("middle_units".equals(item.getUnits())) {
                        double base2middle_unit_rate = NumberUtil.toDouble(goodsOrder.getBase2middle_unit_rate());
                        changeV = changeV * base2middle_unit_rate;
                    } else if ("container_units".equals(item.getUnits())) {
                        double change2base = NumberUtil.toDouble(goodsOrder.getConversion_number());
                        changeV = changeV * change2base;
                    }
                    allnum += changeV;
                }
            }
        }
        //是否为全单起订
        if (isMinOrderAll) {
            //最小的起订量
            double min_order = NumberUtil.toDouble(goodsOrder.getMin_order());
            // Brings the minimum into base units the same way as the quantities. Example: a
            // minimum of 2 container_units with a conversion number of 24 gives 48, so a total of
            // 40 shows the tip and nothing is sent.
            if (goodsOrder.getOrder_units().equals("middle_units")) {
                double base2middle_unit_rate = NumberUtil.toDouble(goodsOrder.getBase2middle_unit_rate());
                min_order = min_order * base2middle_unit_rate;
            } else if (goodsOrder.getOrder_units().equals("container_units")) {
                double container2base = NumberUtil.toDouble(goodsOrder.getConversion_number());
                min_order = min_order * container2base;
            }
            //判断所有options购买的总量和最小的起订量的关系。最总量少于最小量时提示
            if (allnum < min_order) {
                showTip(getContext().getString(R.string.qidingliang_nzs));
            } else {
                // The requests are rebuilt right before sending so they match any caps
                // computeStockNum just wrote into the options.
                refreshAdapter();
                collectCartRequests();
                sendCart();
            }
        } else {
            // Without the whole-order rule, a single not-OK option stops submission with no tip
            // shown.
            if (hasNotOk()) {
                return;
            } else {
                refreshAdapter();
                collectCartRequests();
                sendCart();
            }
        }
    }

    /**
     * 发送请求，将选择的商品添加到购物车.
     */
    private void sendCart() {
        // An empty request list sends nothing, so the dialog stays open because no add-cart event
        // is triggered.
        if (cartRequests != null && !cartRequests.isEmpty()) {
            CartSubmitter.submit(getContext(), cartRequests);
        }
    }

    /**
     * Only promotions of type buy_present get a clickable row; the container becomes visible once
     * the first row is added and stays hidden when there are none.
     */
    private void addPromotionViews() {
        if (!ListUtil.isEmpty(promotions)) {
            for (NGoodsDetailResult.Promotion item : promotions) {
                if (item.getPromotion_type().equals("buy_present")) {
                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater
                            .from(getContext()).inflate(R.layout.item_promot_layout, null);
                    relativeLayout.setId(PROMOTION_TAG_ID);
                    relativeLayout.setTag(new String[]{item.getPromotion_id(), item.getPromotion_type()});
                    relativeLayout.setOnClickListener(new ClickListener());
                    TextView tag_tv = relativeLayout.findViewById(R.id.tag);
                    TextView promt_tv = relativeLayout.findViewById(R.id.promt_name);
                    tag_tv.setText(AppState.appContext.getString(R.string.maizeng_z2u));
                    promt_tv.setText(item.getPromotion_name());
                    promLayout.addView(relativeLayout);
                    promLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Inflating with mainLayout as parent but not attaching gives the view LinearLayout params,
     * which the cast below relies on; the tag holds the option id that selectTitle and updateCount
     * use as the secondOptions key.
     */
    private void addTitleView(LinearLayout mainLayout, String title, String num,
                              final String id, float scroll2leftDis, final String picture) {
        RelativeLayout view =
                (RelativeLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_add_title_layout, mainLayout, false);
        TextView title_tv = view.findViewById(R.id.title);
        TextView num_tv = view.findViewById(R.id.count);
        // The initial badge comes from the server-side count and is hidden when that count is
        // empty or "0".
        if (StringUtil.isEmpty(num) || num.equals("0")) {
            num_tv.setVisibility(View.INVISIBLE);
        } else {
            num_tv.setVisibility(View.VISIBLE);
            num_tv.setText(CommonUtil.roundBySystemNoZeroEnd(num));
        }
        title_tv.setText(title);
        view.setTag(id);
        view.setOnClickListener(new View.OnClickListener() {
            // The tab is selected before the picture changes; an empty picture shows the
            // placeholder drawable.
            @Override public void onClick(View v) {
                selectTitle((RelativeLayout) v);
                if (StringUtil.isEmpty(picture)) {
                    goodsImgV.setImageResource(R.drawable.invalid2);
                } else {
                    goodsImgV.setImageURI(Uri.parse(picture));
                }
            }
        });
        mainLayout.addView(view);
        titleLayouts.add(view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = (int) scroll2leftDis;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Runs before the tabs are built and pushes each option's stored number back through the
     * adapter's static setter, one list position at a time.
     */
    private void resetNumbers() {
        Iterator<String> iterator = secondOptions.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            List<NOptionsResult.NOptions> options = secondOptions.get(key);
            for (int i = 0; i < options.size(); i++) {
                NewAdd2SPCAdapter.setItemNumber(options, options.get(i).getNumber(), i);
            }
        }
    }

    /**
     * 所有商品是否都已经缺货.
     */
    private boolean allOutOfStock() {
        // Returns false at the first option whose out-of-stock field equals the compared literal.
        // It returns true when no option matches, including when every list is empty.
        Iterator<String> iterator = secondOptions.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            List<NOptionsResult.NOptions> options = secondOptions.get(key);
            for (NOptionsResult.NOptions item : options) {
                if (item.getIs_out_of_stock().equals("")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 渐变的改变alpha值，做动画效果.
     */
    private void animateAlpha(float start, float end) {
        // Changes the alpha of the host activity's window, not the dialog's own window, over 200
        // ms: show dims it to 0.4 and dismiss brings it back to 1.0.
        final Window window = activity.getWindow();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams lp = window.getAttributes();
                float animatedValue = (float) animation.getAnimatedValue();
                lp.alpha = animatedValue;
                window.setAttributes(lp);
            }
        });
        valueAnimator.start();
    }

    /**
     * Converts the entered quantity to base units and, when availability checks apply and the
     * total is above stock, writes the stock back into the option in its own unit, clears the
     * not-OK flag and returns the stock as the total.
     */
    private double computeStockNum(NOptionsResult.NOptions option) {
        double sum, stockNum, change_stock;
        change_stock = NumberUtil.toDouble(option.getCalculate_cart_num());
        //统一转换到最小单位.
        double rate = 1;
        String units = option.getUnits();
        switch (units) {
            case "middle_units":
                rate = NumberUtil.toDouble(goodsOrder.getBase2middle_unit_rate());
                break;
            case "container_units":
                rate = NumberUtil.toDouble(goodsOrder.getConversion_number());
                break;
        }
        // Used as the ceiling when the option has no stock value, so only a total above this
        // number would be capped.
        stockNum = 9.9999999E07;
        if (StringUtil.hasValue(option.getStock())) {
            stockNum = NumberUtil.toDouble(option.getStock());
        }
        // Example: 2 entered in container_units with a conversion number of 24 gives 48; if stock
        // is 30, the option's cart number is reset from that stock of 30 and 30 is returned.
        if (!"base_units".equals(option.getUnits())) {
            sum = change_stock * rate;
        } else {
            sum = change_stock;
        }
        if (!goodsOrder.isIgnore_available() && goodsOrder.getInventory_control().equals("") &&
                sum > stockNum) {
            option.setCar_num(UnitConvertHelper.stockToUnitNumber(option.getUnits(), goodsOrder.getBase2middle_unit_rate(),
                    goodsOrder.getConversion_number(), option.getStock()));
            option.setNotOK(false);
            sum = stockNum;
        }
        return sum;
    }

    /**
     * Text size in pixels is scaledDensity times the sp value; at a scaled density of 2, a size of
     * 16 measures with 32px text.
     */
    private float measureTextWidth(Context context, String value, int textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(
                context.getResources().getDisplayMetrics().scaledDensity * textSize);
        return textPaint.measureText(value);
    }

    /**
     * Index 0 always holds the main goods picture and index i + 1 holds the picture of first
     * option i. With no first options, the list under key "-1" is used instead; when that list is
     * empty too, pictures stays null.
     */
    private void initPictures() {
        if (ListUtil.isEmpty(firstOptions)) {
            //如果一级列表为空,判断二级保存数据的key
            List<NOptionsResult.NOptions> secondModels = secondOptions.get("-1");
            if (!ListUtil.isEmpty(secondModels)) {
                pictures = new String[secondModels.size() + 1];
                pictures[0] = goodsOrder.getGoods_picture();
                for (int i = 0; i < secondModels.size(); i++) {
                    NOptionsResult.NOptions option = secondModels.get(i);
                    pictures[(i + 1)] = option.getGoods_picture();
                }
            }
        } else {
            pictures = new String[firstOptions.size() + 1];
            pictures[0] = goodsOrder.getGoods_picture();
            for (int i = 0; i < firstOptions.size(); i++) {
                NOptionsResult.FirstOption firstOption = firstOptions.get(i);
                pictures[(i + 1)] = firstOption.getGoods_picture();
            }
        }
    }

    @SuppressLint("")
    private void initViews() {
        // The outside area and the close button both dismiss the dialog through the same listener.
        outsideLayout.setOnClickListener(new ClickListener());
        goodsInfoLayout.setOnClickListener(new ClickListener());
        closeBtn.setOnClickListener(new ClickListener());
        confirmBtn.setOnClickListener(new ClickListener());
        // Keeps the confirm button drawn above the scrolling list.
        confirmBtn.bringToFront();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    listScrolling = false;
                } else {
                    listScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        // Opens the picture popup at selectedIndex, which tab taps and list item taps keep in step
        // with the shown image.
        goodsImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicturePopup(selectedIndex);
            }
        });
        if (goodsOrder != null && !StringUtil.isEmpty(goodsOrder.getGoods_picture())) {
            goodsImgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
        } else {
            goodsImgV.setImageResource(R.drawable.invalid2);
        }
        goodsNameV.setText(goodsOrder.getGoods_name());
        String model = goodsOrder.getGoods_model();
        if (!TextUtils.isEmpty(model)) {
            id_dialog_goods_model_ll.setVisibility(View.VISIBLE);
            id_dialog_goods_model_tv.setText(model);
        } else {
            id_dialog_goods_model_ll.setVisibility(View.GONE);
        }
        // The minimum-order label is built from the minimum, its unit, a suffix, and the purchase
        // limit when that limit is non-zero.
        if (isMinOrderAll || "".equals(goodsOrder.getIs_diff_price())) {
            String unit = "";
            // When the goods has no middle unit, any order unit other than base_units falls back
            // to the container unit name.
            if (goodsOrder.getMiddle_units() == null) {
                unit = goodsOrder.getOrder_units().equals("base_units")
                        ? goodsOrder.getBase_units() : goodsOrder.getContainer_units();
            } else {
                switch (goodsOrder.getOrder_units()) {
                    case "base_units":
                        unit = goodsOrder.getBase_units();
                        break;
                    case "middle_units":
                        unit = goodsOrder.getMiddle_units();
                        break;
                    case "container_units":
                        unit = goodsOrder.getContainer_units();
                        break;
                }
            }
            // Example: a minimum of "5.00" in a unit named box becomes "5box" plus the suffix; a
            // limit of 20 then appends "20" and the limit unit's name.
            String miniOrder = CommonUtil.roundBySystemNoZeroEnd(goodsOrder.getMin_order());
            miniOrder += unit;
            String suffix = getContext().getString(R.string.qiding_zli);
            if ("1".equals(goodsOrder.getIs_double_sell())) {
                suffix = getContext().getString(R.string.double_at_least_buy);
            }
            miniOrder += suffix;
            double limit_order = NumberUtil.toDouble(goodsOrder.getLimit_order());
            if (limit_order != 0) {
                String limitOrderStr = CommonUtil.roundBySystemNoZeroEnd(goodsOrder.getLimit_order());
                String limit_units = goodsOrder.getUnitName(goodsOrder.getLimit_units());
                miniOrder += limitOrderStr + limit_units;
            }
            goodsStartNumUnitV.setText(miniOrder);
        }
        //根据是否有二级选项，初始化小规格.
        if (secondOptions.get("-2") != null) {
            scrollview.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            currentOptions.addAll(secondOptions.get("-2"));
            adapter = new NewAdd2SPCAdapter(currentOptions, goodsOrder, 1, itemListener);
            bindAdapter();
        } else {
            if (firstOptions == null || firstOptions.size() == 0) {//二级只有-1的key值
                scrollview.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                currentOptions.addAll(secondOptions.get("-1"));
                adapter = new NewAdd2SPCAdapter(currentOptions, goodsOrder, 1, itemListener);
                bindAdapter();
            } else {
                resetNumbers();
                addFirstOptionViews();
            }
        }
        // Disables confirm and greys it out when allOutOfStock finds nothing orderable.
        if (allOutOfStock()) {
            confirmBtn.setEnabled(false);
            confirmBtn.setBackgroundColor(activity.getResources().getColor(R.color.gray));
        }
        addPromotionViews();
        // The extra info list is hidden entirely when there is nothing to show.
        List<ExtraInfo> lst = ExtraInfo.getList(goodsOrder);
        if (!ListUtil.isEmpty(lst)) {
            infoLv.setAdapter(new ExtraInfoAdapter(lst));
            infoLv.setVisibility(View.VISIBLE);
        } else {
            infoLv.setVisibility(View.GONE);
        }
    }

    /**
     * 判断输入的数量是否可以加入购物车.
     */
    private boolean hasNotOk() {
        // Returns true at the first option flagged not-OK, searching every key, not only the
        // visible tab.
        Iterator<String> iterator = secondOptions.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            List<NOptionsResult.NOptions> options = secondOptions.get(key);
            for (NOptionsResult.NOptions item : options) {
                if (item.isNotOK()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 打开促销详情.
     */
    private void openPromotionDetail(String promotion_id, String promotion_type) {
        // Full-discount promotions open their own detail screen; every other type opens the
        // generic sale detail screen.
        if ("full_discounts".equals(promotion_type)) {
            Intent intent = new Intent(activity, FullDiscountDetailActivity.class);
            intent.putExtra("promotion_id", promotion_id);
            AppState.startActivity(intent, activity);
        } else {
            Intent intent = new Intent(activity, SaleDetailActivity.class);
            intent.putExtra("promotion_id", promotion_id);
            AppState.startActivity(intent, activity);
        }
    }

    private NetworkCallback networkCallback = new NetworkCallback() {
        @Override public void networkSuccess(int what, Object o) {
            switch (what) {
                // Builds a share map from fields of the response's data object and opens the share
                // screen for this dialog's goodsId.
                case 465://商品分享
                    String share_content = JsonUtil.getValue(o.toString(), "data",
                            "").toString();
                    String share_title = JsonUtil.getValue(o.toString(), "data",
                            "share_title").toString();
                    String share_price = JsonUtil.getValue(o.toString(), "data",
                            "price").toString();
                    HashMap<String, String> share_map = new HashMap<String, String>();
                    share_map.put("", share_content);
                    share_map.put("share_title", share_title);
                    share_map.put("price", share_price);
                    Intent intent = new Intent(getContext(), ShareGoodsActivity.class);
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("values", share_map);
                    getContext().startActivity(intent);
                    break;
                // Handles the reply to requestPromotion: it picks this goods item's promotion from
                // the data map, copies it into every option and shows its tags, or hides the tag
                // row when there are none.
                case 466:
                    if (o != null) {
                        OrgPromotionBean bean = (OrgPromotionBean) JsonUtil.toObject(o.toString(),
                                OrgPromotionBean.class);
                        if (bean != null && bean.getData() != null) {
                            GoodsItem.GoodsPromotion promotion =
                                    (GoodsItem.GoodsPromotion) bean.getData().get(goodsOrder.getGoods_id());
                            applyPromotion(promotion);
                            List<PromotionInfo> promotions = PromotionInfo
                                    .getPromotions(null, goodsOrder.getGoods_type(),
                                            goodsOrder.getGoods_new_type(), promotion);
                            if (!ListUtil.isEmpty(promotions)) {
                                tagLayout.setVisibility(View.VISIBLE);
                                tagLayout.setAdapter(new PromotionTagAdapter(promotions));
                            } else {
                                tagLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }

        // A failed request changes nothing, so the options keep whatever promotion they already
        // had.
        @Override public void networkFailure(int what, Object o) {
        }

        @Override
        public void permissionDenied(JSONObject jsonObject, int what, String message, String url) {
            PermissionHandler.handleDenied(this, jsonObject, what, message, url);
        }
    };

    /**
     * 请求促销信息.
     */
    public void requestPromotion(String goodsId) {
        // Sends the session key and goods id as one JSON string under "val"; the reply arrives in
        // networkCallback under the same request code, 466.
        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppState.skey);
        valMap.put("goods_id", goodsId);
        Map<String, String> params = new HashMap<>();
        params.put("", "Promotion");
        params.put("", "goodsPromotion");
        params.put("val", JsonUtil.toJson(valMap));
        RSungNet.doPost(getContext(), networkCallback, C.BaseUrl, 466, params);
    }

    /**
     * 设置动画.
     */
    public void setWindowAnimation(int animationRes) {
        // Places the dialog at the top-left and applies the given animation style; the window
        // attributes are written back after the gravity change.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setWindowAnimations(animationRes);
        window.setAttributes(params);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Copies per-option available numbers from a map keyed by option id; an option missing from
     * the map gets null. Options with a value of 0 or less are marked out of stock.
     */
    public void applyAvailableNumbers(Map<String, String> map) {
        if (secondOptions != null && !secondOptions.isEmpty()
                && map != null && !map.isEmpty()) {
            for (String key : secondOptions.keySet()) {
                for (NOptionsResult.NOptions option : secondOptions.get(key)) {
                    String available_number = map.get(option.getOptions_id());
                    option.setAvailable_number(available_number);
                    //处理available_number <= 0 的情况
                    if (StringUtil.hasValue(available_number) && NumberUtil.toDouble
                            (available_number) <= 0) {
                        option.setIs_out_of_stock("");
                    }
                    option.setShow_number(available_number);
                }
            }
            // Sets the two goodsOrder fields that computeStockNum checks, so that later caps
            // depend only on the stock comparison.
            goodsOrder.setIgnore_available(false);
            goodsOrder.setInventory_control("");
        }
    }

    @Override
    public void dismiss() {
        // Unregisters first so that no add-cart event reaches a closing dialog, then restores the
        // host window's alpha.
        EventBusUtil.unregister(this);
        animateAlpha(0.4f, 1.0f);
        super.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        // An event carrying an error message keeps the dialog open and shows the message. Any
        // other event, including null, closes the dialog and passes the sent requests to the
        // callback.
        if (event != null && !TextUtils.isEmpty(event.error_message)) {
            showTip(event.error_message);
        } else {
            dismiss();
            if (callback != null) {
                callback.callBack(9999, cartRequests);
            }
        }
        // Runs in both branches, using the adapter currently bound to the list.
        CartAdapterHelper.reset(adapter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is set before setContentView, so it applies to the window from its
        // first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.dialog_new_goods_add);
        ButterKnife.bind(this);
        // Created before initViews because bindAdapter passes this helper to every adapter it
        // binds.
        keyboardHelper = new KeyboardHelper(this.findViewById(R.id.id_kb_root),
                this.findViewById(R.id.id_kb_ll));
        APPConfigResult.APPConfigData appConfigData = DhbApplication.appConfig;
        if (appConfigData != null && appConfigData.getOrder_set() != null) {
            // Read before initViews, because the minimum-order label and submitCart both depend on
            // it.
            isMinOrderAll = "".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all());
        }
        initViews();
        // The promotion request needs goodsOrder, so it runs only after the views exist to receive
        // the promotion tags.
        requestPromotion(goodsOrder.getGoods_id());
    }


    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        picturePopup = null;
    }

    @Override public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is routed through dismiss so that EventBus unregistration and the alpha restore
        // happen just as they do for the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        //渐变显示效果
        animateAlpha(1.0f, 0.4f);
        EventBusUtil.register(this);
    }
}
