/*
 * Shows a flat list of PagesBean entries in a RecyclerView, drawing rows flagged isHeader as group
 * headers and all other rows as item tiles with a preview image. getItemViewType maps isHeader to
 * view type 0 and other rows to 1, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Header binding sends rename, move-up, move-down and header clicks to
 * the GroupActionListener. Item binding picks a preview source from PreviewResourceType, often
 * resolving a path through HostsConfig.getHost before loading it with Glide. In selectMode it also
 * shows a checkbox whose state is written back into the list.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.adapter.util.TextbookApi;
import app.base.net.client.retrofit.RetrofitClient;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;
import com.dorlavio.core.foxitpep.model.PageContentBean;
import com.dorlavio.core.foxitpep.model.PagesBean;
import com.dorlavio.core.foxitpep.util.GlideUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list itself, so the caller and this adapter share one
     * list. Binding reads it, and the checkbox listener writes isSelected into its entries.
     * Changes the caller makes only appear once the affected rows are rebound.
     */
    public final ArrayList<PagesBean> pages;
    public final Fragment fragment;
    /**
     * Optional; every call site checks it for null, so clicks are ignored until a listener is
     * assigned.
     */
    public GroupActionListener listener;
    /**
     * Read at bind time and again inside the preview click handler. When true, checkboxes show and
     * preview taps do not reach onItemClick. Visibility only changes for rows that are rebound
     * after the flag flips.
     */
    public boolean selectMode = false;

    /**
     * editName, onToUp and onToDown receive the group's GroupOrder, not an adapter position, while
     * onItemClick and onHeaderClick receive the position captured when the row was bound.
     */
    public interface GroupActionListener {
        void onItemClick(int position);
        void editName(int position, RecyclerView.ViewHolder holder);
        void onToUp(int position);
        void onToDown(int position);
        void onHeaderClick(int position);
    }

    public CollectionGroupAdapter(Fragment fragment, ArrayList<PagesBean> pages) {
        this.fragment = fragment;
        this.pages = pages;
    }

    /**
     * Type 0 is what getItemViewType returns for header rows; any other value gets the item layout
     * and an ItemViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_group_header, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_group, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Loads url into the item tile's preview; the holder must be an ItemViewHolder or the cast
     * throws.
     */
    private void loadFilePreview(RecyclerView.ViewHolder holder, String url) {
        GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder)holder).preview, url);
    }

    /**
     * Used by the type-256/ResId branch when Content is set and its filepath is not an mp3; loads
     * the same way as loadFilePreview.
     */
    private void loadContentCover(RecyclerView.ViewHolder holder, String url) {
        GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder)holder).preview, url);
    }

    /**
     * Used by the type-256/ResId branch when Content is null.
     */
    private void loadDefaultPreview(RecyclerView.ViewHolder holder, String url) {
        GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder)holder).preview, url);
    }

    /**
     * Header rows return early after their setup. Everything after the header block handles item
     * rows only and casts holder to ItemViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        PagesBean item = pages.get(position);
        if (type == 0) {
            HeaderViewHolder hHolder = (HeaderViewHolder) holder;
            hHolder.groupName.setText(item.GroupName);
            // The first row has nothing above it, so its up button is hidden but keeps its space,
            // since INVISIBLE is used rather than GONE.
            if (position == 0) {
                hHolder.upButton.setVisibility(View.INVISIBLE);
            } else {
                hHolder.upButton.setVisibility(View.VISIBLE);
            }
            // Down stays visible while any entry in the whole list, item rows included, has a
            // larger GroupOrder. Example: with headers ordered 0, 1 and 2, only group 2 loses its
            // down button.
            int orderNum = item.GroupOrder;
            boolean hasDown = false;
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).GroupOrder > orderNum) {
                    hasDown = true;
                    break;
                }
            }
            if (hasDown) {
                hHolder.downButton.setVisibility(View.VISIBLE);
            } else {
                hHolder.downButton.setVisibility(View.INVISIBLE);
            }
            // A long press on the name asks for a rename by GroupOrder. Returning false leaves the
            // long press unconsumed.
            hHolder.groupName.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null)
                        listener.editName(item.GroupOrder, holder);
                    return false;
                }
            });
            hHolder.upButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onToUp(item.GroupOrder);
                }
            });
            hHolder.downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onToDown(item.GroupOrder);
                }
            });
            // Passes the position captured at this bind, not the GroupOrder.
            hHolder.headerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onHeaderClick(position);
                }
            });
            // Consumes long presses on the container so they trigger nothing else.
            hHolder.headerContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // The icon follows item.isExpand; flipping that flag needs a rebind before the icon
            // changes.
            if (item.isExpand) {
                hHolder.expandIcon.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(),R.drawable.ic_show_zhedie));
            } else {
                hHolder.expandIcon.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(),R.drawable.ic_show_zhankai));
            }
            return;
        }
        // Any exception while choosing the preview is printed and the preview is cleared. Examples
        // are a null PreviewImage, fileFormat or filepath, or a null parsed bean. Binding then goes
        // on to the checkbox setup below.
        try {
            // Branch order: exact matches on 16, 32, 64, 128, 512 and 1024 are tested first, then
            // type 256 or any row with a non-empty ResId, then the final fallback. A row with type
            // 16 and a ResId therefore still takes the 16 branch.
            int PreviewResourceType = item.PreviewResourceType;
            String ResId = item.ResId;
            // With no Content, PreviewImage is resolved under key "10002". Otherwise Content is
            // read as a PageContentBean to choose between an embedded-resource lookup and its
            // CoverImage.
            if (16 == item.PreviewResourceType) {
                if (item.Content == null) {
                    HostsConfig.getHost("10002", item.PreviewImage, new HostsConfig.OnHostUrlListener() {
                        @Override
                        public void onUrl(String url) {
                            // Skips the load if the holder has since been bound to a different
                            // position, so a late callback cannot paint another row's preview.
                            if (holder.getAdapterPosition() != position) {
                                return;
                            }
                            GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder) holder).preview, url);
                        }
                    });
                } else {
                    Object Content = item.Content;
                    // Content is converted by writing it to JSON and reading it back as a
                    // PageContentBean, so any shape Gson can serialize, such as a map, can be read
                    // field by field.
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    String s = gson.toJson(Content);
                    PageContentBean pageContentBean = gson.fromJson(s, PageContentBean.class);
                    // Embedded resources need a Retrofit lookup by ResId to get file_path_d. The
                    // preview is set only when the response carries result code 110, and onFailure
                    // leaves the view as it was.
                    if (pageContentBean.IsEmbedResource) {
                        RetrofitClient.instance.retrofit.create(TextbookApi.class).getResourceInfo(item.ResId).enqueue(new Callback<OnlineResFileModel>() {
                            @Override
                            public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                                OnlineResFileModel onlineResFileModel = response.body();
                                // A null body or a holder rebound to another position ends the
                                // callback without touching the view.
                                if (onlineResFileModel == null || holder.getAdapterPosition() != position) {
                                    return;
                                }
                                if (110 == onlineResFileModel._APP_RESULT_OPT_CODE) {
                                    HostsConfig.getHost("10003", onlineResFileModel.res_info.file_path_d, new HostsConfig.OnHostUrlListener() {
                                        @Override
                                        public void onUrl(String url) {
                                            if (holder.getAdapterPosition() != position) {
                                                return;
                                            }
                                            GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder) holder).preview, url);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(Call<OnlineResFileModel> call, Throwable t) {

                            }
                        });
                    } else {
                        String CoverImage =  pageContentBean.CoverImage;
                        // From equal to 1 loads CoverImage directly without host resolution. Any
                        // other From picks key "10003" for auto-added entries and "10002"
                        // otherwise.
                        if (1 == item.From) {
                            Log.e("TAG", "onBindViewHolder: "+CoverImage );
                            GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder) holder).preview, CoverImage);
                        } else {
                            String hostType = "10003";

                            if (!item.IsAutoAddToCollection) {
                                hostType = "10002";
                            }
                            HostsConfig.getHost(hostType, CoverImage, new HostsConfig.OnHostUrlListener() {
                                @Override
                                public void onUrl(String url) {
                                    if (holder.getAdapterPosition() != position) {
                                        return;
                                    }
                                    GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder) holder).preview, url);
                                }
                            });
                        }
                    }
                }
            } else if (32 == item.PreviewResourceType) {
                // With no Content this matches type 16. With Content, CoverImage is resolved under
                // "10003" only when From is 0, and under "10002" for any other From. That test
                // differs from type 16's check on From equal to 1.
                if (item.Content == null) {
                    HostsConfig.getHost("10002", item.PreviewImage, new HostsConfig.OnHostUrlListener() {
                        @Override
                        public void onUrl(String url) {
                            if (holder.getAdapterPosition() != position) {
                                return;
                            }
                            GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder) holder).preview, url);
                        }
                    });
                } else {
                    Object Content = item.Content;
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    String s = gson.toJson(Content);
                    PageContentBean subItemBean = gson.fromJson(s, PageContentBean.class);
                    String value = subItemBean.CoverImage;
                    String hostType = "10003";
                    if (item.From != 0) {
                        hostType = "10002";

                    }
                    HostsConfig.getHost(hostType, value, new HostsConfig.OnHostUrlListener() {
                        @Override
                        public void onUrl(String url) {
                            if (holder.getAdapterPosition() != position) {
                                return;
                            }
                            GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder) holder).preview, url);
                        }
                    });
                }
            } else if (64 == item.PreviewResourceType) {
                // Uses Thumbnail rather than PreviewImage, with the same IsAutoAddToCollection key
                // choice as type 16's cover image.
                String hostType = "10003";
                if (!item.IsAutoAddToCollection) {
                    hostType = "10002";
                }
                HostsConfig.getHost(hostType, item.Thumbnail, new HostsConfig.OnHostUrlListener() {
                    @Override
                    public void onUrl(String url) {
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder)holder).preview, url);
                    }
                });
            } else if (128 == item.PreviewResourceType) {

                // Content is read as a Resource, and its lowercased fileFormat, dot included,
                // picks a drawable icon; image formats load a real picture instead. A null Content
                // serializes to "null", which Gson parses back to null, so the guard below skips
                // the preview entirely.
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                String json = gson.toJson(item.Content);
                Resource resource = gson.fromJson(json, Resource.class);
                if (resource != null && fragment != null) {
                    // Example: a fileFormat of ".JPG" becomes ".jpg" and takes the image branch.
                    String mType = resource.fileFormat.toLowerCase();
                    if (".mp4".equals(mType) || ".flv".equals(mType) || ".wmv".equals(mType) || ".m4v".equals(mType)) {
                        Glide.with(fragment).load(R.drawable.ic_pep_res_vedio).into(((ItemViewHolder) holder).preview);
                    } else if (".mp3".equals(mType) || ".wav".equals(mType)) {
                        Glide.with(fragment).load(R.drawable.ic_pep_res_music).into(((ItemViewHolder) holder).preview);
                    } else if (".png".equals(mType) || ".jpg".equals(mType)
                            || ".jpeg".equals(mType) || ".bmp".equals(mType) || ".tif".equals(mType)) {
                        // A PreviewImage containing "http" is loaded as is. Otherwise the
                        // Resource's filePath is resolved under "10002". GIFs skip this test and
                        // always load PreviewImage directly.
                        if (item.PreviewImage.contains("http")) {
                            GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder) holder).preview, item.PreviewImage);
                        } else {
                            HostsConfig.getHost("10002", resource.filePath, new HostsConfig.OnHostUrlListener() {
                                @Override
                                public void onUrl(String url) {
                                    if (holder.getAdapterPosition() != position) {
                                        return;
                                    }
                                    loadFilePreview(holder, url);
                                }
                            });
                        }
                    } else if (".gif".equals(mType)) {
                        GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder)holder).preview, item.PreviewImage);
                    } else if (".doc".equals(mType) || ".docx".equals(mType)) {
                        Glide.with(fragment).load(R.drawable.ic_pep_res_word).into(((ItemViewHolder)holder).preview);
                    } else if (".ppt".equals(mType) || ".pptx".equals(mType)) {
                        Glide.with(fragment).load(R.drawable.ic_pep_res_ppt).into(((ItemViewHolder)holder).preview);
                    } else if (".xls".equals(mType) || ".xlsx".equals(mType)) {
                        Glide.with(fragment).load(R.drawable.ic_pep_res_excel).into(((ItemViewHolder)holder).preview);
                    } else if (".pdf".equals(mType)) {
                        Glide.with(fragment).load(R.drawable.ic_pep_res_pdf).into(((ItemViewHolder)holder).preview);
                    } else if (".swf".equals(mType)) {
                        Glide.with(fragment).load(R.drawable.ic_pep_res_anim).into(((ItemViewHolder)holder).preview);
                    } else {
                        // Any other format, including an empty string, gets the unknown-file icon.
                        Glide.with(fragment).load(R.drawable.ic_pep_res_unknown).into(((ItemViewHolder)holder).preview);
                    }
                }
            } else if (512 == item.PreviewResourceType) {
                HostsConfig.getHost("10002", item.PreviewImage, new HostsConfig.OnHostUrlListener() {
                    @Override
                    public void onUrl(String url) {
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder)holder).preview, url);
                    }
                });
            } else if (1024 == item.PreviewResourceType) {
                // subjectType 2001 gets a fixed drawable; any other subjectType resolves
                // PreviewImage under "10002".
                if (2001 == item.subjectType) {
                    Glide.with(fragment).load(R.drawable.ic_pep_res_piano).into(((ItemViewHolder)holder).preview);
                } else {
                    HostsConfig.getHost("10002", item.PreviewImage, new HostsConfig.OnHostUrlListener() {
                        @Override
                        public void onUrl(String url) {
                            if (holder.getAdapterPosition() != position) {
                                return;
                            }
                            GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder)holder).preview, url);
                        }
                    });
                }
            } else if (256 == PreviewResourceType || !TextUtils.isEmpty(ResId)) {
                // Reached for type 256, or for any unmatched type with a non-empty ResId. Content
                // whose string form contains "restype=9" gets the animation icon without parsing.
                // Otherwise the filepath decides between the music icon and a remote preview.
                if (item.Content != null) {
                    if (item.Content.toString().contains("restype=9")) {
                        Glide.with(fragment).load(R.drawable.ic_pep_res_anim).into(((ItemViewHolder)holder).preview);
                    } else {
                        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                        String json = gson.toJson(item.Content);
                        PageContentBean bean = gson.fromJson(json, PageContentBean.class);
                        String filepath = bean.filepath.toLowerCase();
                        if (filepath.endsWith(".mp3")) {
                            Glide.with(fragment).load(R.drawable.ic_pep_res_music).into(((ItemViewHolder)holder).preview);
                        } else {
                            // PreviewImage is preferred. Thumbnail is used only when PreviewImage
                            // is null, not when it is empty.
                            String resource = item.PreviewImage;
                            if (resource == null) {
                                resource = item.Thumbnail;
                            }
                            HostsConfig.getHost("10003", resource, new HostsConfig.OnHostUrlListener() {
                                @Override
                                public void onUrl(String url) {
                                    if (holder.getAdapterPosition() != position) {
                                        return;
                                    }
                                    loadContentCover(holder, url);
                                }
                            });
                        }
                    }
                } else {
                    // Without Content, PreviewImage is resolved under "10003", while the final
                    // fallback below uses "10002".
                    HostsConfig.getHost("10003", item.PreviewImage, new HostsConfig.OnHostUrlListener() {
                        @Override
                        public void onUrl(String url) {
                            if (holder.getAdapterPosition() != position) {
                                return;
                            }
                            loadDefaultPreview(holder, url);
                        }
                    });
                }
            } else {
                // Catches every type not matched above that also has an empty or null ResId.
                HostsConfig.getHost("10002", item.PreviewImage, new HostsConfig.OnHostUrlListener() {
                    @Override
                    public void onUrl(String url) {
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        GlideUtil.getInstance().loadSubjectImage(fragment.getContext(), ((ItemViewHolder)holder).preview, url);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing cancels Glide's request on this recycled view, so it does not keep showing
            // the previous row's image.
            Glide.with(fragment).clear(((ItemViewHolder) holder).preview);
        }
        ((ItemViewHolder) holder).checkBox.setOnCheckedChangeListener(null);
        // The old checked-change listener was removed just before. Setting the checked state here
        // therefore cannot write into the entry of the row this holder showed before.
        if (selectMode) {
            ((ItemViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
            if (item.isSelected) {
                ((ItemViewHolder) holder).checkBox.setChecked(true);
            } else {
                ((ItemViewHolder) holder).checkBox.setChecked(false);
            }
        } else {
            ((ItemViewHolder) holder).checkBox.setVisibility(View.GONE);
        }
        ((ItemViewHolder) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes to the entry at the bind-time position. An exception, such as an index
                // that is out of range after the list shrank, is printed and the change is
                // dropped.
                try {
                    pages.get(position).isSelected = isChecked;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ((ItemViewHolder) holder).preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode, preview taps do nothing; selection goes through the checkbox.
                if (!selectMode) {
                    if (listener != null)
                        listener.onItemClick(position);
                }
            }
        });
        ((ItemViewHolder) holder).preview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consumes long presses on the preview so nothing else reacts to them.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, though the other methods index pages without a null
        // check.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are type 0 and all others type 1; onCreateViewHolder and onBindViewHolder
        // both rely on these two values.
        if (pages.get(position).isHeader) {
            return 0;
        }
        return 1;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView preview;
        public final CheckBox checkBox;
        public final RelativeLayout container;

        /**
         * Looks up the item layout's views once per holder, so binding does not repeat
         * findViewById.
         */
        public ItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.id_text);
            preview = view.findViewById(R.id.iv_preview);
            checkBox = view.findViewById(R.id.cb_delete);
            container = view.findViewById(R.id.rl_item_container);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView groupName;
        public final ImageView expandIcon;
        public final ImageView upButton;
        public final ImageView downButton;
        public final RelativeLayout headerContainer;

        /**
         * Looks up the header layout's views; binding uses all five.
         */
        public HeaderViewHolder(View view) {
            super(view);
            groupName = view.findViewById(R.id.id_text);
            headerContainer = view.findViewById(R.id.rl_header);
            expandIcon = view.findViewById(R.id.iv_expand);
            upButton = view.findViewById(R.id.iv_up);
            downButton = view.findViewById(R.id.iv_down);
        }
    }

}
