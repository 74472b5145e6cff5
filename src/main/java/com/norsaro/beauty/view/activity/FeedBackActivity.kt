/*
 * Collects feedback text, a phone field and up to five gallery photos, then hands them to the
 * presenter to publish. bindPresenter constructs FeedBackPresenter with this view without keeping
 * the result; mPresenter is set only through setPresenter, and every use of it is null-safe. The
 * photos list is shared by reference with the grid adapter and the picker's preselection, and
 * onActivityResult replaces its contents with what the picker returns. On a successful publish,
 * issueSucceed shows a toast and closes the screen.
 */
package com.norsaro.beauty.view.activity

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.norsaro.beauty.R
import com.norsaro.beauty.contract.FeedBackContract
import com.norsaro.beauty.presenter.FeedBackPresenter
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.FeedBackPhotoAdapter
import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedBackActivity : BaseActivity(), FeedBackContract.View {

    // Shared with FeedBackPhotoAdapter and given to the picker as the current selection, so it is
    // changed in place, never reassigned.
    var photos = ArrayList<LocalMedia>()
    var mPresenter: FeedBackContract.Presenter? = null

    override fun setPresenter(presenter: FeedBackContract.Presenter?) {
        mPresenter = presenter
    }

    var photoAdapter: FeedBackPhotoAdapter? = null

    override fun getLayoutId() = R.layout.activity_feed_back

    override fun bindPresenter() {
        FeedBackPresenter(this)
    }

    override fun initView() {
        title_toolbar.text = getString(R.string.feedback)
        // Photo thumbnails are laid out three per row.
        rl_photo.layoutManager = GridLayoutManager(context, 3)
        photoAdapter =
            FeedBackPhotoAdapter(this, photos, object : FeedBackPhotoAdapter.onAddPicClickListener {
                override fun onAddPicClick() {
                    toSelectPhoto()
                }
            })
        rl_photo.adapter = photoAdapter

        edt_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Shows the current length over 300, e.g. 42 characters gives "42/300".
                tv_txt_num.text = edt_text.text.length.toString() + "/300"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        initClick()
    }

    private fun toSelectPhoto() {
        // Opens an image-only picker allowing 1 to 5 selections plus the camera, preselecting the
        // current photos; the result returns through onActivityResult with request code 188.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .maxSelectNum(5)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .previewVideo(true)
            .isCamera(true)
            .isZoomAnim(true)
            .imageFormat(PictureMimeType.PNG)
            .selectionMedia(photos)
            .enableCrop(false)
            .compress(true)
            .synOrAsy(true)
            .glideOverride(160, 160)
            .minimumCompressSize(100)
            .forResult(188)
    }

    private fun initClick() {

        iv_back.click { finish() }

        tv_commit.click {
            val commStr = edt_text.text.toString()

            // Empty or whitespace-only text stops submission with a toast; phone and photos are
            // not checked here.
            if (commStr.isNullOrBlank()) {
                showToast(getString(R.string.please_enter_content))
                return@click
            }
            // Reads the field again rather than reusing commStr; the value is the same.
            mPresenter?.toPublish(
                edt_text.text.toString(),
                photos,
                edt_phone.text.toString()
            )
        }
    }

    override fun onDestroy() {
        mPresenter?.cancelAllRequest()
        // Removes the picker library's cache files when the screen closes.
        PictureFileUtils.deleteCacheDirFile(this)
        super.onDestroy()
    }

    // Called through the view contract once publishing succeeds.
    override fun issueSucceed() {
        showToast(context.getString(R.string.feedback_success))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // Matches the 188 sent in toSelectPhoto. Clearing first makes photos the picker's full
            // new selection instead of appending to it, since the picker was opened with the old
            // selection; a cancelled pick leaves photos unchanged.
            if (requestCode == 188) {
                photos.clear()
                photos.addAll(PictureSelector.obtainMultipleResult(data))
                photoAdapter?.notifyDataSetChanged()
            }
        }
    }
}
