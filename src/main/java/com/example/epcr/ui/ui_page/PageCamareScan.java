/*
 * Scans camera frames for codes and opens the shop whose ID follows "?ShopID=" in a scanned text.
 * initViews connects the preview, a single-thread executor and a BarcodeAnalyzer to a
 * LifecycleCameraController. The analyzer's callback passes each decoded text to handleScanResult
 * until one is taken. A favourite shop opens at once. Any other shop is first queried with
 * BrowseShopTask, and onShopQueryResult opens it with the coordinates this page received.
 * shopQueryPending is shared by the scan path and the query callback, so only one query is in
 * flight.
 */
package com.example.epcr.ui.ui_page;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;

import com.example.epcr.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppUtils;
import unnamed.BarcodeAnalyzer;
import unnamed.BrowseShopTask;
import unnamed.Customer;
import unnamed.Logger;
import unnamed.PriceFormat;
import androidx.camera.view.LifecycleCameraController;

public class PageCamareScan extends __Activity {

    public PreviewView previewView;
    public LifecycleCameraController cameraController;
    public ImageView backButton,flashButton;
    /**
     * Single thread on which the camera controller runs the analyzer; shut down in onDestroy.
     */
    public ExecutorService cameraExecutor;
    public BarcodeAnalyzer imageAnalyzer;
    public float scaleX = 0,scaleY = 0;//二维码的画面缩放比例
    public boolean flashOn = false;
    public double shopLat,shopLng;
    /**
     * Set when a shop query starts and cleared only on failure; volatile so a write on one thread
     * is seen by the other.
     */
    private volatile boolean shopQueryPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__layout__pagecamarescan);
        BaseBundle argpack = AppUtils.getArgsBundle(this);
        // Missing keys give 0.0; these values are only forwarded to PageShop when a queried shop
        // is opened.
        shopLat = argpack.getDouble("Lat",0.0);
        shopLng = argpack.getDouble("Lng",0.0);
        initViews();
    }

    @Override
    public void onBackPressed(){
        finish();
        overridePendingTransition(R.anim.anim_pop_enter,R.anim.anim_pop_exit);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        cameraExecutor.shutdown();
    }

    public final void initViews(){
        backButton = findViewById(R.id.PageCamareScan__Button_Back);
        flashButton = findViewById(R.id.PageCamareScan__Button_Flash);
        previewView = findViewById(R.id.PageCamareScan__PreviewView_Camare);

        backButton.setOnClickListener(this::onBackClicked);
        flashButton.setOnClickListener(this::onFlashClicked);

        cameraExecutor = Executors.newSingleThreadExecutor();

        imageAnalyzer = new BarcodeAnalyzer(new Runnable() {
            @Override
            public void run() {
                // Frames with no decoded code return here, before the scale is touched.
                if( imageAnalyzer.getResultCount() <= 0 ) return;
                //按分析图片的尺寸更新缩放比例
                updateScale(imageAnalyzer.getImageHeight(),imageAnalyzer.getImageWidth());
                // Stops at the first text handleScanResult accepts and clears the analyzer's
                // results, so later results of the same frame are not handled.
                int ResultCount = imageAnalyzer.getResultCount();
                for(int i=0; i < ResultCount; ++i){
                    String code_result = imageAnalyzer.getResultAt(i).getText();
                    Logger.log("二维码: " + code_result);
                    if(handleScanResult(code_result)){
                        imageAnalyzer.clearResults();
                        break;
                    }
                }
            }
        });

        cameraController = new LifecycleCameraController(this);
        cameraController.bindToLifecycle(this);
        cameraController.setImageAnalysisBackpressureStrategy(0);
        cameraController.setImageAnalysisAnalyzer(cameraExecutor,imageAnalyzer);
        previewView.setController(cameraController);
    }

    public boolean handleScanResult(String qrcode_link){
        // Returning true while a query runs makes the callback clear results, so frames scanned
        // meanwhile start nothing new.
        if( shopQueryPending ) return true;
        int asterisk_pos = qrcode_link.indexOf("?ShopID=");
        // 8 is the length of "?ShopID=", so "x?ShopID=42" yields "42". Without the marker, indexOf
        // gives -1 and the code is not taken.
        if( asterisk_pos < 0 ) return false;
        String shop_id = qrcode_link.substring(asterisk_pos+8);
        if( !PriceFormat.isValidId(shop_id) ) return false;
        //已收藏的商店直接打开
        if( Customer.getInstance().getFavouriteShopByKey(shop_id) != null ){
            // OpenMode 1 is sent without coordinates, unlike the queried path, which uses OpenMode
            // 2.
            Bundle argsbundle = new Bundle();
            argsbundle.putInt("OpenMode",1);
            argsbundle.putString("ShopID",shop_id);
            AppUtils.startActivityWithArgs(this,PageShop.class,argsbundle);

            finish();
            overridePendingTransition(R.anim.anim_pop_enter,R.anim.anim_pop_exit);
            return true;
        }
        // Raised before the async call so frames arriving during the query are rejected at the top
        // of this method.
        shopQueryPending = true;
        BrowseShopTask task = new BrowseShopTask(shop_id,this);
        Customer.getInstance().acceptAsync(task,(resultcode,resultjson)-> onShopQueryResult(shop_id,resultcode,resultjson) );
        return true;
    }

    public final void onShopQueryResult(String shop_id,int resultcode,String resultjson){
        // The do/while(false) lets a failed result break out to the shared error path below.
        do{
            if( resultcode != 1 ) break;
            //设置灯光
            if( flashOn ) cameraController.getCameraControl().enableTorch(false);
            //打开商店
            Bundle argspack = new Bundle();
            argspack.putInt("OpenMode",2);
            argspack.putString("ShopID",shop_id);
            argspack.putDouble("Lat",shopLat);
            argspack.putDouble("Lng",shopLng);
            AppUtils.startActivityWithArgs(this,PageShop.class,argspack);

            finish();
            overridePendingTransition(R.anim.anim_pop_enter,R.anim.anim_pop_exit);
            return;
        }while(false);

        //错误消息
        shopQueryPending = false;
        AppUtils.showToast("BrowseShop error: " + resultjson,this);
    }

    public final void onBackClicked(View v){
        finish();
        overridePendingTransition(R.anim.anim_pop_enter,R.anim.anim_pop_exit);
    }

    public final void onFlashClicked(View v){
        // flashOn mirrors the torch state and picks the button background, on or off.
        if( !flashOn ){
            cameraController.getCameraControl().enableTorch(true);
            flashOn = true;
            flashButton.setBackgroundResource(R.drawable.bg_flash_on);
        }else{
            cameraController.getCameraControl().enableTorch(false);
            flashOn = false;
            flashButton.setBackgroundResource(R.drawable.bg_flash_off);
        }
    }

    //分析图片分辨率缩放到预览画面分辨率的比例
    public final void updateScale(int imageHeight,int imageWidth){
        // The arguments arrive as height, then width. A 1080-pixel-wide preview over a 480-wide
        // image gives scaleX 2.25.
        scaleY = (float)previewView.getHeight() / imageHeight;
        scaleX = (float)previewView.getWidth() / imageWidth;
    }

}
