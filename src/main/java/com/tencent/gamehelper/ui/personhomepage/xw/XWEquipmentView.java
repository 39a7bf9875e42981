/*
 * Shows up to fourteen equipment icons from a role's JSON. Construction inflates the layout and
 * collects, in slotIds order, the equipment_icon view inside each slot that exists. setEquipment
 * then turns the role's equip.list array into strings, and showIcons loads them with ImageLoader
 * into those views by index, so the nth list entry lands in the nth collected slot.
 */
package com.tencent.gamehelper.ui.personhomepage.xw;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XWEquipmentView extends FrameLayout
{

    private List<ImageView> imageViews;

    /**
     * This order decides which slot each list index fills; a slot id not found in the layout is
     * skipped, so later entries move one slot earlier.
     */
    private final int[] slotIds = {R.id.first_image, R.id.second_image, R.id.third_image, R.id.fourth_image,
            R.id.fifth_image, R.id.sixth_image, R.id.seventh_image, R.id.eighth_image, R.id.ninth_image,
            R.id.tenth_image, R.id.eleventh_image, R.id.tetlfth_image, R.id.thirteenth_image,
            R.id.fourteenth_image};

    public XWEquipmentView(@NonNull Context context)
    {
        super(context);
        initViews();
    }

    public XWEquipmentView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public XWEquipmentView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews()
    {
        inflate(getContext(), R.layout.view_xw_equipment, this);

        imageViews = new ArrayList<>(14);
        for (int id : slotIds)
        {
            View slotView = findViewById(id);
            if (slotView != null)
            {
                // The icon lookup can return null when a slot lacks equipment_icon; null is still
                // added so indices stay aligned, and showIcons skips it.
                ImageView imageView = slotView.findViewById(R.id.equipment_icon);
                imageViews.add(imageView);
            }
        }
    }

    public void setEquipment(JSONObject roleJson)
    {
        if (roleJson != null)
        {
            // When roleJson or its equip object is missing nothing is called, so the icons already
            // on screen stay as they are.
            JSONObject equip = roleJson.optJSONObject("equip");
            if (equip != null)
            {
                JSONArray list = equip.optJSONArray("list");
                List<String> datas = new ArrayList<>();
                if (list != null)
                {
                    for (int i = 0; i < list.length(); i++)
                    {
                        try
                        {
                            // Each element is taken in its toString form, so entries that are not
                            // strings are passed on as text as well.
                            Object item = list.get(i);
                            if (item != null)
                            {
                                datas.add(item.toString());
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                showIcons(datas);
            }
        }
    }

    private void showIcons(List<String> data)
    {
        // An empty list loads nothing, entries past the collected views are dropped, and an empty
        // URL leaves that slot showing whatever it had before.
        if (data != null && data.size() > 0)
        {
            for (int i = 0; i < data.size(); i++)
            {
                if (i >= imageViews.size())
                {
                    break;
                }
                ImageView imageView = imageViews.get(i);
                String url = data.get(i);
                if (imageView != null && !TextUtils.isEmpty(url))
                {
                    ImageLoader.getInstance().displayImage(url, imageView, DensityUtil.defaultImageOptions);
                }
            }
        }
    }

}
