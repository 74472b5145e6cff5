/*
 * Shows the logged-in user's profile (header image, nickname, gender, education level and birth
 * month) and routes each edit to the presenter. Changing the header image takes a fixed chain:
 * tapping the header row requests storage and camera permissions, then a dialog offers camera or
 * album, and that result is sent to a crop activity. The cropped file is compressed with Luban and
 * handed to the presenter to upload. The fields tempUri and tempFile1 carry the image between
 * these steps, so each step relies on the one before it having run.
 */
package com.norsaro.beauty.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.contract.PersonalContract
import com.norsaro.beauty.customView.SelectHeaderDialog
import com.norsaro.beauty.customView.UpdataNickNameDialog
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.presenter.PersonalPresenter
import com.norsaro.beauty.utils.FileUtil
import com.norsaro.beauty.utils.GetImagePathUtil
import com.norsaro.beauty.utils.SDCardUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity

import kotlinx.android.synthetic.main.activity_personal.*

import java.io.File
import java.io.IOException

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class PersonalActivity : BaseActivity(), PersonalContract.View {

    /**
     * onActivityResult routes results by matching these request codes (camera 1, album 0, crop 2),
     * so the three values must stay distinct.
     */
    protected val TAKE_PICTURE: Int = 1
    protected var CHOOSE_PICTURE : Int = 0
        private set
    private val CROP_SMALL_PICTURE : Int = 2

    /**
     * Every call goes through ?., so taps do nothing until setPresenter has assigned it.
     */
    var mPresenter: PersonalContract.Presenter? = null

    /**
     * Holds the camera's output URI until the photo result returns, and then the URI passed to
     * cutImage.
     */
    private var tempUri: Uri? = null
    /**
     * The crop output file; cutImage sets it through getAndResetTempFile1, and setImageToView
     * reads it after the crop result arrives.
     */
    var tempFile1: File? = null

    override fun getLayoutId() = R.layout.activity_personal

    override fun setPresenter(presenter: PersonalContract.Presenter) {mPresenter = presenter}

    override fun bindPresenter() {PersonalPresenter(this)}

    override fun initView() {
        title_toolbar.text = getString(R.string.personal_information)
        initClick()
        setData()
    }

    /**
     * A gender of 0 shows empty text, 1 shows man and any other value shows woman. The
     * qualifications string is used as an index into Common.records, and a null or too-large value
     * falls back to index 0. For example, "2" with five records shows records[2]. The first seven
     * characters of the birthday are shown, so "1990-05-12" becomes "1990-05". A shorter birthday
     * leaves the label unchanged.
     */
    override fun setData() {
        MyApplication.getInstance().getLoginUser().apply {
            GlideManager.headerImage(this@PersonalActivity,this.headerImageUrl,iv_header)
            tv_nick_name.text = this.nickName
            tv_sex.text = if(this.gender==0) ""
                else getString(if(this.gender == 1) R.string.man else R.string.woman)
            tv_education_grade.text = if(this.qualifications != null
                    && this.qualifications.toInt() <Common.records.size) Common.records[this.qualifications.toInt()]
                else Common.records[0]

            if(this.birthday != null && this.birthday.length >=7){
                tv_age.text = this.birthday.substring(0,7)
            }
        }
    }

    private fun initClick() {
        iv_back.click{finish()}
        ll_header.click{
            // Request code 0 is the value that permissionSuccess checks before opening the header
            // dialog.
            requestPermissions(0,
                *arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA))
        }
        ll_sex.click {
            mPresenter?.selectSex()
        }
        ll_education_grade.click {
            mPresenter?.selectCondition(PersonalPresenter.RECORD,getString(R.string.please_select_education_background),tv_education_grade.text.toString())
        }
        ll_age.click {
            mPresenter?.selectAge(getString(R.string.please_select_age))
        }
        ll_nick_name.click{
            UpdataNickNameDialog(this,true).builder().setOnSheetItemClickListener(object :UpdataNickNameDialog.OnSheetItemClickListener{
                override fun onClick(nickName: String) {
                    mPresenter?.updataNickName(nickName)
                }
            }).show()
        }
    }

    override fun permissionSuccess(from: Int) {
        if (from == 0) {
            toUpDataHeader()
        }
    }

    private fun toUpDataHeader() {
        // When no user is logged in, the header tap ends here with no dialog.
        if(MyApplication.getInstance().isLogined()){
            //弹出选择菜单
            SelectHeaderDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.photograph), SelectHeaderDialog.SheetItemColor.Orange,
                    object :  SelectHeaderDialog.OnSheetItemClickListener{
                        override fun onClick(which: Int) {
                            toPhotograph()
                        }
                    })
                .addSheetItem(getString(R.string.photo_album_to_choose), SelectHeaderDialog.SheetItemColor.Orange,
                    object : SelectHeaderDialog.OnSheetItemClickListener {
                        override fun onClick(which: Int) {
                            toAlbum()
                        }
                    }).show()
        }
    }
    /**
     * 从相册选择
     */
    private fun toAlbum() {
        val intent: Intent
        // Below KitKat a GET_CONTENT picker filtered to images is used; from KitKat on, the picker
        // lists images in external media storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("image/*")
        } else {
            intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        }
        startActivityForResult(intent, CHOOSE_PICTURE)
    }
    /**
     * 拍照
     */
    private fun toPhotograph() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // This path is kept only when createOriImageFile throws; otherwise it is replaced by the
        // file that call returns.
        var mImageFile = File(Environment.getExternalStorageDirectory(), "/images/temp_image.jpg")
        try {
            mImageFile = SDCardUtils.createOriImageFile(MyApplication.getInstance().getApplicationContext());
        } catch (e: IOException) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            tempUri = FileProvider.getUriForFile(
                this, MyApplication.getInstance().getPackageName() + ".FileProvider", mImageFile);
        } else {
            tempUri = Uri.fromFile(mImageFile);
        }

        // The camera writes the full image to tempUri, so its result Intent carries no data and
        // onActivityResult crops tempUri instead.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(intent,TAKE_PICTURE);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results reach the crop and upload steps; a cancelled camera, album or
        // crop returns without changes.
        if (resultCode == Activity.RESULT_OK) {//判断结果是否为成功
            if (requestCode == TAKE_PICTURE) {
                cutImage(tempUri);
            } else if (requestCode == CHOOSE_PICTURE) {
                cutImage(data!!.getData());
            } else if (requestCode == CROP_SMALL_PICTURE) {
                setImageToView();
            }
        } else if (requestCode == 1000 && resultCode == 1001) {
            setData()
        }
    }

    /**
     * 把本地图片转到截取页面
     */
    protected fun cutImage(uri: Uri?) {
        tempUri = uri;
        var intent = Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            // A 10:10 ratio makes the crop box square on devices whose manufacturer string lacks
            // the value above.
            intent.putExtra("aspectX", 10);
            intent.putExtra("aspectY", 10);
        }
        // 图片输出大小
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // Each crop writes into a new file named with the current time in milliseconds, so earlier
        // header files are not overwritten.
        intent.putExtra("output", Uri.fromFile(getAndResetTempFile1()));
        // With return-data false the crop result is not returned as a bitmap, and setImageToView
        // reads the output file instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // These flags let the crop activity read the source URI and write to the output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    private fun getAndResetTempFile1(): File {
        tempFile1 = FileUtil.getFile("/hylr/", System.currentTimeMillis().toString() + "header.jpg");
        return tempFile1!!;
    }

    /**
     * tempFile1 is turned into a media content URI and then resolved back to a path for Luban. On
     * success the compressed file goes to the presenter.
     */
    protected  fun setImageToView() {
        //压缩图片
        val imageUri = SDCardUtils.getImageContentUri(getContext(),tempFile1!!)
        Luban.with(this).load(GetImagePathUtil.getPathFromUri(getContext(), imageUri))
            .setCompressListener(object : OnCompressListener {
                override fun onSuccess(compressFile: File) {
                    mPresenter?.run{toRequestSaveHeader(compressFile)}
                }
                override fun onStart() {
                }
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // The cropped file is small, so it is uploaded as is when compression fails.
                    mPresenter?.run{toRequestSaveHeader(tempFile1!!)}
                }
            }).launch()
    }

    override fun onDestroy() {
        // Pending presenter requests are cancelled before the activity is torn down, so none can
        // deliver results to a destroyed view.
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }

}
