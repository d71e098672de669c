/*
 * Shows one product in a list row. bind copies the goods and renders title, make time, price,
 * sales and image, then builds a page of tag pickers and detail texts. Single- and multi-choice
 * tags are first preset from a JSON array of earlier choices, and later taps update the holder's
 * copy of the goods. The order button passes item.copy() to the ShopOrder listener, so bind must
 * run before any click is handled.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.epcr.R;
import com.example.epcr.ui.ui_element.DetialTitleUI;
import com.example.epcr.ui.ui_element.DetialUI;
import com.example.epcr.ui.ui_element.PageUI;
import com.example.epcr.ui.ui_element.SmTagUI;
import com.example.epcr.ui.ui_element.SoTagUI;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProductViewHolder extends BaseViewHolder {
    /**
     * Set by bind from m.copy(); tag presets and taps are applied to this object, and it is what
     * the order button copies.
     */
    public Goods item;
    public Shop order = null;

    public TextView titleView;
    public TextView makeTimeView;
    public TextView salesView;
    public TextView priceView;
    public TextView orderButton;

    public ShapeableImageView imageView;
    public View overlay;

    /**
     * Stays -1 until setPosition is called.
     */
    public int position = -1;
    public boolean visible = true;

    public Activity activity;
    public ShopOrder listener;

    public ProductViewHolder(final View parent, final ShopOrder listener, final Activity activity) {
        super(parent);
        this.activity = activity;
        this.listener = listener;
        this.initViews(parent);
    }

    private void initViews(final View parent) {
        imageView = parent.findViewById(R.id.mdie_image);
        overlay   = parent.findViewById(R.id.overlay);
        titleView = parent.findViewById(R.id.mdie_title);
        makeTimeView = parent.findViewById(R.id.mdie_maketime);

        priceView = parent.findViewById(R.id.mdie_price);
        salesView = parent.findViewById(R.id.mdie_saled);

        pageView = parent.findViewById(R.id.mdie_page);

        final ProductViewHolder cur = this;
        orderButton = parent.findViewById(R.id.mdie_order);
        orderButton.setOnClickListener(k -> cur.onOrderClick(k));
    }

    private void onOrderClick(final View view) {
        // Only goods in state 200 can be ordered. bind already disables the button for other
        // states, and this check applies the same rule at click time.
        if(item.getState() != 200){
            AppUtils.showToast("",activity);
        }else {
            listener.addGoods(item.copy());
        }
    }

    public PageUI pageView;

    @Override
    public int getViewType() {
        return -1;
    }

    public void reset() {}

    public void setPosition(int value) {
        this.position = value;
    }

    public void bind(final Shop o, final Goods m, JSONArray tag) {
        this.order = o;// 赋值Order对象
        this.item  = m.copy(); // 产品数据模型

        // A null tag becomes an empty array, so the index lookups below always receive an array.
        if(tag == null) tag = new JSONArray();// 初始化tag

        // State 200 hides the overlay and enables the button at alpha 0.9. Every other state shows
        // the overlay and dims the disabled button to 0.55.
        if(item.getState() == 200){
            overlay.setVisibility(View.INVISIBLE);
            orderButton.setEnabled(true);
            orderButton.setAlpha(0.9f);
        }else{
            overlay.setVisibility(View.VISIBLE);
            orderButton.setEnabled(false);
            orderButton.setAlpha(0.55f);
        }

        titleView.setText(m.getName());// 1. 设置标题
        // A make time of 0 or below shows the immediate text. A positive value, e.g. 15, is
        // formatted as a count of minutes.
        if(m.getMakeTime() <= 0){
            makeTimeView.setText("制作时间: 即刻");
        }else{
            makeTimeView.setText(String.format("制作时间: %d分钟",m.getMakeTime()));
        }
        priceView.setText(PriceFormat.format(m.getPrice()));// 2. 设置价格
        salesView.setText(String.format("",PriceFormat.format(m.getSales())));// 3.设置已售数量

        // Clearing first matters because bind can run again on the same holder; without it, pages
        // from the previously bound product would remain.
        pageView.clearPageViews();// 4.清空Data视图

        List datas = new ArrayList<>();// 创建数据页面

        // Walks the tags of this.item rather than m, so selections land on the object the order
        // button copies. Types other than 2 and 3 get no picker.
        for (int i = 0; i < this.item.getTagCount(); i++){// 遍历Tag Item
            GoodsTag group = this.item.getTag(i);
            if (group.getType() == 2) {// SoTag
                final SingleTag singleTag = (SingleTag)group;

                SoTagUI soUi = new SoTagUI(activity);

                soUi.setTitle(singleTag.getTitle());// Tag标题

                soUi.setTitleVisible(singleTag.isTitleVisible());// 是否显示标题

                soUi.setTagTextSize(3,7.5f);

                // Integer.MIN_VALUE means no stored choice at index i. Otherwise that choice is
                // selected before the units are read, so the picker opens showing it.
                int given = Logger.intAt(tag, i);// 给定结果
                if (given != Integer.MIN_VALUE) {
                    singleTag.select(given);
                }

                for(int k = 0;k < singleTag.getUnitCount();k++){// 每个Tag
                    SingleTagUnit unit = singleTag.getUnit(k);
                    soUi.addTag(unit.label,unit.value,unit.selected);
                }

                soUi.setOuterMargin(5,5,0,5);// 设置边距
                soUi.setInnerPadding(20, 0, 15, 5);
                soUi.setOnTagClickListener(index -> applySelectedCount(singleTag, index));
                datas.add(soUi);

            }else if (group.getType() == 3) {// SmTag
                final MultiTag multiTag = (MultiTag) group;

                SmTagUI smUi = new SmTagUI(activity);

                smUi.setTitle(multiTag.getTitle());

                smUi.setTitleVisible(multiTag.isTitleVisible());

                smUi.setTagTextSize(3,7.5f);

                JSONArray given = Logger.arrayAt(tag, i);// 给定结果
                // Entry k of the stored array marks unit k selected when it is above 0; e.g. [1,
                // 0, 2] selects units 0 and 2 and clears unit 1.
                if (given != null) {
                    for(int k = 0;k < multiTag.getUnitCount();k++){
                        multiTag.setSelected(k,Logger.intAt(given,k) > 0);
                    }
                }

                for(int k = 0;k < multiTag.getUnitCount();k++){// 每个Tag
                    TagUnit unit = multiTag.getUnit(k);
                    smUi.addTag(unit.label,unit.value,unit.selected);
                }

                smUi.setOuterMargin(5,5,0,5);// 设置边距
                smUi.setInnerPadding(20, 0, 15, 5);
                // After a tap, applySmSelection copies the view's selected state for that index
                // into the MultiTag, so the model follows the view.
                smUi.setOnTagClickListener(index -> applySmSelection(smUi, multiTag, index));
                datas.add(smUi);
            }
        }

        // The tag pickers are followed by a title block and four detail blocks: description,
        // remark, explanation and make time. Null or empty text is replaced by a fixed placeholder
        // message.
        datas.add(new DetialTitleUI(activity));

        DetialUI detailDesc = new DetialUI(activity);
        String dd = m.getDescription();
        detailDesc.setContent("",((dd == null || dd.isEmpty()) ? "店家有点懒,什么都没有说." : dd));
        datas.add(detailDesc);

        DetialUI detailRemark = new DetialUI(activity);
        String dr = m.getRemark();
        detailRemark.setContent("",((dr == null || dr.isEmpty()) ? "店家有点懒,什么都没有说." : dr));
        datas.add(detailRemark);

        DetialUI detailExplain = new DetialUI(activity);
        String de = m.getExplain();
        detailExplain.setContent("", ((de == null || de.isEmpty()) ? "店家有点懒,什么都没有说." : de));
        datas.add(detailExplain);

        DetialUI detailTime = new DetialUI(activity);
        // Uses 10 when the make time is 0 or below; e.g. 25 stays 25.
        detailTime.setContent("",String.format("",((m.getMakeTime() > 0) ? m.getMakeTime() : 10)));
        datas.add(detailTime);

        pageView.addPageViews(datas);
        pageView.reset();

        // The image path starts from the shop's image directory, so o must not be null.
        AppUtils.loadGoodsImage(activity,imageView,o.getImageDir(),m.getImageName(),m.getImageTag());

    }

    public static void applySelectedCount(final SingleTag tag, int i) {
        tag.select(i);
    }

    public static void applySmSelection(final SmTagUI smTagView, final MultiTag tag, int index) {
        boolean state = smTagView.isTagSelected(index);
        tag.setSelected(index,state);
    }

}
