/*
 * Binds one row per goods option: picture, name, price per unit name, stock text and a quantity
 * stepper. Quantity edits are written straight back into the option object and re-run the stock
 * check. That check colours the stock text and sets the option's notOK flag, and the change is
 * then reported to the AdapterViewListener. goodsOrder supplies the unit names and rates shared by
 * every row.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppState;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.listener.callback.AdapterViewListener;
import com.rs.dhb.tool.cart.UnitConvertHelper;
import com.rs.dhb.view.NewMinusPlusEditView;
import com.rsung.dhbplugin.keyboard.KeyboardHelper;
import com.rsung.dhbplugin.number.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.List;

public class NewAdd2SPCAdapter extends ArrayAdapter<NOptionsResult.NOptions> {
    private final NOptionsResult.GoodsOrder goodsOrder;
    private final AdapterViewListener listener;
    private KeyboardHelper keyboardHelper;

    public NewAdd2SPCAdapter(List<NOptionsResult.NOptions> options, NOptionsResult.GoodsOrder goodsOrder, int type,
                             AdapterViewListener listener) {
        super(AppState.appContext, 0, options);
        this.goodsOrder = goodsOrder;
        this.listener = listener;
    }

    /**
     * Writes a quantity into the list entry at index i without refreshing any view; i must be a
     * valid index.
     */
    public static void setItemNumber(List<NOptionsResult.NOptions> list, String number, int i) {
        list.get(i).setCar_num(number);
    }

    /**
     * Only rows bound after this call are registered as keyboard-aware fields, so set it before
     * the list is shown.
     */
    public void setKeyboardHelper(KeyboardHelper keyboardHelper) {
        this.keyboardHelper = keyboardHelper;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_add2spc, parent, false);
        NOptionsResult.NOptions option = getItem(position);
        SimpleDraweeView picture = view.findViewById(R.id.option_img);
        TextView stock = view.findViewById(R.id.option_stock);
        NewMinusPlusEditView number = view.findViewById(R.id.option_num);
        picture.setImageURI(option.getGoods_picture());
        picture.setOnClickListener(v -> listener.adapterViewClicked(position, v, option.getGoods_picture()));
        ((TextView) view.findViewById(R.id.option_name)).setText(option.getOptions_name());
        ((TextView) view.findViewById(R.id.option_price))
                .setText(option.getPrice() + "/" + goodsOrder.getUnitName(option.getUnits()));
        stock.setText(option.getShow_number());
        markNotOK(option, stock);
        // setNum mutes the text-change callback, so on a recycled row this does not fire the
        // listener left over from the row's previous option.
        number.setNum(option.getCalculate_cart_num());
        // The stepper stays enabled when show_number is blank, and otherwise only when it parses
        // to more than 0.
        number.setEnabled(!StringUtil.hasValue(option.getShow_number())
                || NumberUtil.toDouble(option.getShow_number()) > 0);
        // Typed edits report valueChange with the row position and the option plus the view.
        // Button steps report adapterViewClicked with type -1 and the option id plus the new
        // quantity.
        number.setOnNumChangeListener((numberView, typed) -> {
            option.setCar_num(numberView.getNum());
            markNotOK(option, stock);
            if (typed) {
                listener.valueChange(position, new Object[]{option, numberView});
            } else {
                listener.adapterViewClicked(-1, numberView, new String[]{option.getOptions_id(), numberView.getNum()});
            }
        });
        if (keyboardHelper != null) {
            keyboardHelper.addField(number);
        }
        return view;
    }

    /**
     * Flags the option when the cart quantity, converted to base units, exceeds stock. Example:
     * units middle_units with a base2middle rate of 12 and a quantity of 3 gives 36; against a
     * stock of 30 the flag is set and the text turns red. The check runs only when
     * ignore_available is false, inventory_control equals the empty string and stock has a value.
     */
    private void markNotOK(NOptionsResult.NOptions option, TextView stock) {
        double rate = UnitConvertHelper.unitRate(option.getUnits(), goodsOrder.getBase2middle_unit_rate(),
                goodsOrder.getConversion_number());
        option.setNotOK(!goodsOrder.isIgnore_available() && "".equals(goodsOrder.getInventory_control())
                && StringUtil.hasValue(option.getStock())
                && NumberUtil.toDouble(option.getCalculate_cart_num()) * rate > NumberUtil.toDouble(option.getStock()));
        stock.setTextColor(option.isNotOK() ? Color.RED : Color.GRAY);
    }
}
