/*
 * Binds a list of ContentAdData rows to a RecyclerView, followed by one footer row that shows the
 * loading state. Each row is either a native ad or an information item, and each is filled from
 * the SDK object, reported as exposed and wired for clicks. A click calls the host's listener
 * first and then the SDK's click report. setLoadState changes the footer and rebinds everything.
 * An empty list shows nothing, not even the footer.
 */
package api.txInfo

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.idotools.sdk.gdt.R
import com.qq.e.ads.ContentAdType
import com.qq.e.ads.contentad.ContentAdData
import com.qq.e.ads.contentad.ContentData
import com.qq.e.ads.contentad.ContentType
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeMediaADData

class LoadMoreAdapter(private val context: Context, private val mData: List<ContentAdData>, private val listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TYPE_ITEM = 1  //普通Item View
    val TYPE_FOOTER = 2  //底部FootView

    /**
     * This starts at LOADING_COMPLETE. Any value other than the three constants below leaves the
     * footer views as they were.
     */
    private var loadState = 2

    val LOADING = 1 //正在加载
    val LOADING_COMPLETE = 2 //加载完成
    val LOADING_END = 3 //加载到底

    interface OnItemClickListener {
        fun onItemClick()
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer. With 3 items, itemCount is 4 and position 3 is
        // the footer.
        return if (position + 1 == itemCount) {
            TYPE_FOOTER
        } else {
            TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.info_item, parent, false)
            holder = RecyclerViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.refresh_footer, parent, false)
            holder = FootViewHolder(view)
        }
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecyclerViewHolder) {

            // Item positions run from 0 to size-1 because the footer comes after them, so they
            // index mData directly.
            val data = mData[position]
            // These are reset first because a recycled holder may still show the previous
            // row's video, image count or time.
            holder.mediaView.visibility = View.GONE
            holder.imgSize.visibility = View.GONE
            holder.texTime.text = ""
            if (data.type == ContentAdType.AD) {
                // An AD-typed item is assumed to be a NativeMediaADData; anything else throws
                // here.
                val nativeADDataRef = data as NativeMediaADData
                Glide.with(context).load(nativeADDataRef.iconUrl).into(holder.imgLogo)
                holder.textName.text = nativeADDataRef.title
                holder.textFrom.text = "广告"
                // pattern type 2: video ad
                if (nativeADDataRef.adPatternType == 2 && nativeADDataRef.isVideoLoaded) {
                    // An already playing video is only shown again, not rebound or restarted, so
                    // rebinding the row does not reset playback.
                    if (nativeADDataRef.isPlaying) {
                        holder.mediaView.visibility = View.VISIBLE
                    } else {
                        holder.mediaView.visibility = View.VISIBLE
                        nativeADDataRef.bindView(holder.mediaView, true)
                        nativeADDataRef.play()
                        nativeADDataRef.setMediaListener(OnBindMediaListener(nativeADDataRef))
                    }
                }
                val adInfo: RelativeLayout = holder.itemView.findViewById<RelativeLayout>(R.id.ad_info)
                // Exposure is reported every time this row is bound, including the full rebinds
                // triggered by setLoadState.
                nativeADDataRef.onExposured(adInfo)
                // The click listener is replaced on each bind, so it always refers to this
                // position's current data.
                adInfo.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View) {
                        listener.onItemClick()
                        nativeADDataRef.onClicked(v)
                    }
                })
            } else if (data.type == ContentAdType.INFORMATION) {
                val contentData = data as ContentData
                // The first image is shown, and the label gives the image count followed by a
                // suffix, for example "3" for three images. With no images the logo is cleared so
                // a recycled row does not keep the old picture.
                if (contentData.images.size > 0) {
                    Glide.with(context).load(contentData.images[0]).into(holder.imgLogo)
                    holder.imgSize.visibility = View.VISIBLE
                    holder.imgSize.text = contentData.images.size.toString() + "图"
                } else {
                    Glide.with(context).clear(holder.imgLogo)
                }
                holder.textName.text = contentData.title
                // Video items leave the time text empty from the reset above and add the label to
                // the source text.
                if (contentData.contentType == ContentType.ARTICLE) {
                    holder.textFrom.text = contentData.from
                    holder.texTime.text = contentData.elapseTime
                } else if (contentData.contentType == ContentType.VIDEO) {
                    holder.textFrom.text = contentData.from + "   " + contentData.label
                }
                // Information items report exposure and clicks on this container, while ads use
                // the ad_info layout.
                val contentContainer: LinearLayout = holder.itemView.findViewById<LinearLayout>(R.id.contentContainer)
                contentData.onExpouse(contentContainer)
                contentContainer.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        listener.onItemClick()
                        contentData.onClick(v)
                    }
                })
            }
            holder.itemView.tag = holder
        } else if (holder is FootViewHolder) {
            // LOADING shows the spinner and text. COMPLETE makes them INVISIBLE, so the footer
            // keeps its height. END hides them and shows the end layout.
            if (loadState == LOADING) {
                holder.pbLoading.visibility = View.VISIBLE
                holder.tvLoading.visibility = View.VISIBLE
                holder.llEnd.visibility = View.GONE
            } else if (loadState == LOADING_COMPLETE) {
                holder.pbLoading.visibility = View.INVISIBLE
                holder.tvLoading.visibility = View.INVISIBLE
                holder.llEnd.visibility = View.GONE
            } else if (loadState == LOADING_END) {
                holder.pbLoading.visibility = View.GONE
                holder.tvLoading.visibility = View.GONE
                holder.llEnd.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, 10 items give 11 rows and 0 items give 0 rows.
        return if (!mData.isEmpty()) mData.size + 1 else 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // In a grid the footer spans the full row, for example 2 columns with spanCount 2,
            // while each item takes one cell.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == TYPE_FOOTER) {
                        layoutManager.spanCount
                    } else {
                        1
                    }
                }
            }
        }
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mediaView: MediaView = itemView.findViewById(R.id.media_view)
        val imgLogo: ImageView = itemView.findViewById(R.id.img)
        val textName: TextView = itemView.findViewById(R.id.title)
        val textFrom: TextView = itemView.findViewById(R.id.from)
        val texTime: TextView = itemView.findViewById(R.id.time)
        val imgSize: TextView = itemView.findViewById(R.id.imgSize)

    }

    inner class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * These views are looked up once per footer holder and are switched only by the visibility
         * changes in onBindViewHolder.
         */
        val pbLoading: ProgressBar
        var tvLoading: TextView

        var llEnd: LinearLayout

        init {

            pbLoading = itemView.findViewById(R.id.pb_loading)
            tvLoading = itemView.findViewById(R.id.tv_loading)
            llEnd = itemView.findViewById(R.id.ll_end)
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, not just the footer.
     */
    fun setLoadState(loadState: Int) {
        this.loadState = loadState
        notifyDataSetChanged()
    }
}
