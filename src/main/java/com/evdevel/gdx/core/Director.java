/*
 * Coordinates a libGDX game through one shared instance that owns two stages, a stack of scenes,
 * the asset manager and the network client. replaceScene builds a Transition and hands it
 * transitionHandler, whose performCreate, performDispose and performLoadData callbacks attach the
 * incoming scene to gameStage, retire or stack the outgoing one, pick music and start asset
 * loading; when loading ends the listener calls changeScene on the parked target. Network and
 * local database work runs on new threads and reports back on the render thread through
 * postRunnable, while a progress layer covers the wait. initInterface must run before initStage,
 * which calls bridgeListener, and initStage and initNetwork before runWithScene, since the
 * handlers use gameStage and controller.
 */
package com.evdevel.gdx.core;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evdevel.gdx.core.exceptions.TimeroutException;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.adapters.TimepieceAdapter;
import com.evdevel.gdx.core.assets.Assets;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.ConnectDialog;
import com.evdevel.gdx.core.editor.bone.Animations;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.BridgeListener;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.gdx.core.mina.client.interfaces.ClientListener;
import com.evdevel.gdx.core.scenes.LoadingScene;
import com.evdevel.gdx.core.stages.ScriptStage;
import com.evdevel.gdx.core.transitions.FadeTransition;
import com.evdevel.gdx.core.transitions.SlideInBTransition;
import com.evdevel.gdx.core.transitions.SlideInLTransition;
import com.evdevel.gdx.core.transitions.SlideInRTransition;
import com.evdevel.gdx.core.transitions.SlideInTTransition;
import com.evdevel.gdx.core.transitions.Transition;
import com.evdevel.gdx.core.transitions.TransitionRotoZoom;
import com.evdevel.gdx.core.transitions.TransitionZoom;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.mina.client.Client;

import java.util.Map;
import java.util.Random;
import java.util.Stack;

import org.callavia.scenes.BaseScenes;
import org.callavia.scenes.FuBenScene;
import org.callavia.scenes.HomeScene;
import org.callavia.scenes.MenuScene;
import org.callavia.scenes.TiaoZhanScene;

/**
 * 导演类,场景切换
 *
 */
public class Director implements ClientListener {


	private boolean warningshow;

	/**
	 * Music volume saved by stopMusic and restored by startMusic.
	 */
	private float vol = 1;
	/**
	 * 
	 * 切换场景
	 * <p>
	 * 可选设置加载那些资源，失败页面，加载页面
	 * <p>
	 * 1,transitionHandler
	 * 场景切换回调事务处理(场景创建)，资源加载，揭幕加载，资源卸载，资源加载状态监听，
	 * <p>
	 * 2,设置输入处理器
	 * <p>
	 * 
	 * @param transitionType
	 * @param nextScene
	 * @param stated
	 * @param changeType
	 * @param loadType
	 */
	public void replaceScene(TransitionType transitionType, Scene nextScene, final int stated,final ChangeType changeType, LoadType loadType) {
		// With UNLOAD_NOLOAD or NOUNLOAD_NOLOAD the transition goes straight to nextScene. Otherwise
		// nextScene is parked in target and the loading scene is shown first; the load listener
		// switches to target once assets finish.
		Scene tempScreen = null;
		if (loadType == LoadType.UNLOAD_NOLOAD|| loadType==LoadType.NOUNLOAD_NOLOAD ) {
			tempScreen = nextScene;
		} else {
			// target is read later by the load listener's loadFinish, which switches away from the
			// loading scene to it.
			target = nextScene;
			tempScreen = loadingScene;
		}

		// 输入
		setInputDisable();
		// Every listed transition type uses the same 0.6 second duration.
		Transition transition = null;
		
		switch (transitionType) {// 选择转场类型
		case FADE:
			transition = new FadeTransition(tempScreen,0.6f);
			break;
		case SLIDEINB:
			transition = new SlideInBTransition(tempScreen,0.6f);
			break;
		case SLIDEINL:
			transition = new SlideInLTransition(tempScreen,0.6f);
			break;
		case SLIDEINR:
			transition = new SlideInRTransition(tempScreen,0.6f);
			break;
		case SLIDEINT:
			transition = new SlideInTTransition(tempScreen,0.6f);
			break;
		case ROTOZOOM:
			transition = new TransitionRotoZoom(tempScreen,0.6f);
			break;
		case ZOOM:
			transition = new TransitionZoom(tempScreen,0.6f);
		}
		
		// The current scene is passed as the outgoing one, and changeType, loadType and stated
		// come back to the handler callbacks.
		transition.execute(transitionHandler, scene, changeType, loadType, stated);
	}

	/**
	 * 弹出一个Scene
	 * 
	 * @param transitionType
	 */
	public void popScene(TransitionType transitionType, int stated, LoadType loadType) {
		// A null scene tells performCreate to pop the previous scene off the stack rather than
		// create a new one.
		replaceScene(transitionType, null, stated, ChangeType.POP, loadType);
	}

	/**
	 * 替换一个Scene
	 * 
	 * @param transitionType
	 * @param scene
	 * @param stated
	 */
	public void changeScene(TransitionType transitionType, Scene scene, int stated, LoadType loadType) {
		replaceScene(transitionType, scene, stated, ChangeType.CHANGE, loadType);
	}

	/**
	 * 添加一个Scene
	 * 
	 * @param transitionType
	 * @param scene
	 * @param stated
	 */
	public void pushScene(TransitionType transitionType, Scene scene, int stated, LoadType loadType) {
		// PUSH makes performDispose keep the outgoing scene on the stack instead of disposing it.
		replaceScene(transitionType, scene, stated, ChangeType.PUSH, loadType);
	}

	public void pushScene(Scene scene) {
		// Defaults: slide in from the right, stated -1 (which clears target in performLoadData),
		// and no asset unload or load.
		pushScene(TransitionType.SLIDEINR, scene, -1, LoadType.NOUNLOAD_NOLOAD);
	}

	public void popScene() {
		// Slides in from the left, the mirror of pushScene's slide from the right.
		popScene(TransitionType.SLIDEINL, -1, LoadType.NOUNLOAD_NOLOAD);

	}

	public void changeScene(Scene scene) {
		changeScene(TransitionType.SLIDEINR, scene, -1, LoadType.NOUNLOAD_NOLOAD);

	}
	/**
	 * 初始化游戏舞台和脚本舞台，初始化数据库
	 */
	public void initStage() {
		// Both stages use the base resolution, and the loading scene takes the game stage's size
		// so it fills it.
		gameStage = new Stage(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, true);
		scriptStage = new ScriptStage(Constant.BASE_WIDTH,Constant.BASE_HEIGHT, true);
		loadingScene = new LoadingScene(gameStage.getWidth(),gameStage.getHeight());
		bridgeListener.initDatabase();
	}

	/**
	 * 初始化与平台做交流的界面
	 * 
	 * @param keyBoardInterface
	 * @param bridgeListener
	 */
	public void initInterface(KeyBoardInterface keyBoardInterface, BridgeListener bridgeListener) {
		this.keyBoardInterface = keyBoardInterface;
		this.bridgeListener = bridgeListener;
	}

	/**
	 * 初始化网络连接
	 * 
	 * @param host
	 * @param port
	 */
	public void initNetwork(String host, int port) {
		// Director passes itself as the ClientListener, so connection failures and closes arrive
		// at onConnectFail and showClose.
		controller = new ClientNetService(this, host, port);
	}

	/**
	 * 启动初始场景，并加载资源
	 * 
	 * @param scene
	 */
	public void runWithScene(Scene scene) {
		// NOUNLOAD_LOAD parks the first scene in target behind the loading scene and loads the
		// assets for state 0; loadFinish then switches to it.
		changeScene(TransitionType.SLIDEINR, scene, 0, LoadType.NOUNLOAD_LOAD);
	}

	public void dispose() {
		if (assets != null)
			assets.unloadAssets();
		// Assets for state 0 are unloaded on every call, whatever the current assets object holds.
		Assets.statedAssets.get(0).unloadAssets();
		ResFactory.getRes().clearAnimations();
		if (gameStage != null)
			gameStage.dispose();
		if (scriptStage != null)
			scriptStage.dispose();
	}

	public void render() {

		if (gameStage != null) {
			// gameStage is drawn first so that scriptStage, which holds toasts and the FPS
			// overlay, appears above it; timers then advance by the frame delta.
			gameStage.act();
			gameStage.draw();
		}
		if (scriptStage != null) {
			scriptStage.act();
			scriptStage.draw();
		}
		tick(Gdx.graphics.getDeltaTime());
	}

	public void cycle() {
		if (assets != null)
			assets.handler();
	}

	public void setDisplayFPS(boolean show) {
		if (show) {
			final BitmapFont bitmapFont = new BitmapFont();

			Actor actor = new Actor() {
				public void draw(SpriteBatch batch, float parentAlpha) {

					// Heap bytes are multiplied by 10, shifted right 20 bits and divided by 10 to
					// give megabytes with one decimal: 15,990,000 × 10 = 159,900,000, >> 20 = 152,
					// / 10 = 15.2 MB. The text is drawn 30 units above the actor's position.
					bitmapFont.drawMultiLine(batch,
							"FPS:" + Gdx.graphics.getFramesPerSecond()
									+ " JavaHeap:"
									+ (Gdx.app.getJavaHeap() * 10L >> 20)
									/ 10.0f + "MB NativeHeap:"
									+ (Gdx.app.getNativeHeap() * 10L >> 20)
									/ 10.0f + "MB", getX(), getY() + 30);
				}
			};
			// On scriptStage so the overlay draws over the game scenes.
			scriptStage.addActor(actor);
		}
	}

	public void runThread(Runnable runnable) {
		// Each call starts a new thread, so any UI work it does must be handed back with
		// postRunnable.
		Thread thread = new Thread(runnable);
		thread.start();
	}

	public void setInputProcessor() {
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		// scriptStage is added first, so it gets each input event before gameStage, and gameStage
		// sees only events scriptStage did not handle.
		inputMultiplexer.addProcessor(scriptStage);
		inputMultiplexer.addProcessor(gameStage);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public void setInputDisable() {
		// A null processor drops all input until setInputProcessor runs again in performLoadData.
		Gdx.input.setInputProcessor(null);

	}



	public  float getWidth(){
		// gameStage exists only after initStage.
		return gameStage.getWidth();
	}
	public float getHeight(){
		return gameStage.getHeight();
	}

	public void showProgress() {
		showProgress(0);
	}
	public void showProgress(long timerout) {
		showProgress(timerout,null);;
	}
	public void showProgress(long timerout,TimerInterface timer){
		// The layer is created on first use and reused by later calls.
		if (readingLayer == null) {
			readingLayer = new ReadingLayer();
		}
		readingLayer.show(timerout, timer);
	}
	public void hiddenProgress(){
		if(readingLayer!=null){
			readingLayer.hide();
		}
	}
	public void cancelProgress(){
		if(readingLayer!=null){
			readingLayer.cancel();
		}
	}

	/**
	 * 加入渲染线程
	 */
	public void postRunnable(Runnable runnable){
		// Queues the runnable to run on the render thread before the next frame; the worker
		// threads use it to deliver results.
		Gdx.app.postRunnable(runnable);
	}

	public void connect() {
		// Only when not yet connected: the progress layer opens and connection runs on a worker
		// thread, and onConnectFail or showClose hide the layer on failure.
		if (!controller.isConnect()) {
			showProgress();
			runThread(new Runnable() {
				public void run() {
					// Without user data the connection opens with an empty string; otherwise it
					// opens with a JSON object holding the user id.
					if (Singleton.getIntance().getUserData() == null) {
						controller.connect("");
					} else {
						try {
							JSONObject obj = new JSONObject();
							obj.put("id",Singleton.getIntance().getUserData().getId());
							controller.connect(obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			});

		}
	}
	@SuppressWarnings("unchecked")
	public <T> void local(final String sql,final NetDataCallbackAdapter<JSONArray> netDataCallbackAdapter) {
		// 1000 × 15 = 15,000 ms, handed to the progress layer as its timeout.
		showProgress(1000 * 15);
		runThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The query runs on the worker thread; success and failure both report on the
					// render thread and then hide the progress layer.
					final JSONArray array = bridgeListener.getJson(sql);
					postRunnable(new Runnable() {
						
						@Override
						public void run() {
							
							netDataCallbackAdapter.callbackSuccess(array);
							hiddenProgress();	
							
						}
					});
				} catch (JSONException e) {
					postRunnable(new Runnable() {
						
						@Override
						public void run() {
							netDataCallbackAdapter.callbackFail();
							hiddenProgress();
						}
					});
					
				}
				
			}
		});
	}
	public <T> void post(final String url, final Object data,final NetDataCallbackAdapter<T> netDataCallbackAdapter) {
		
			// Unlike local, this does not open the progress layer itself, yet it hides the layer
			// on completion. A timeout goes to timesout and a malformed request to callbackFail.
			runThread(new Runnable() {
				@Override
				public void run() {
					try {
						// The cast is unchecked, so T is whatever type the caller's adapter
						// expects and nothing verifies it here.
						final T t = (T) controller.post(url, data);
						System.out.println(t);
						postRunnable(new Runnable() {
							
							@Override
							public void run() {
								
								netDataCallbackAdapter.callbackSuccess(t);
								hiddenProgress();
							
							}
						});
						
					} catch (TimeroutException e) {
						postRunnable(new Runnable() {
							
							@Override
							public void run() {
								netDataCallbackAdapter.timesout();
								hiddenProgress();
							    
							}
						});
						
						
					} catch (JSONException e) {
						postRunnable(new Runnable() {

							@Override
							public void run() {
								netDataCallbackAdapter.callbackFail();
								hiddenProgress();
							}
						});
					}
				}
			});
		
	}

	public boolean send(String url, Object data) {
		// Unlike post, this runs on the calling thread and returns the client's result directly.
		return controller.send(url, data);
	}

	public void showToast(String message) {
		// Toasts go on scriptStage so they appear above the scenes.
		Toast.makeText(Director.getIntance().scriptStage, message).show();
	}

	public void showToast(String message, Toast.ShowTime time) {
		Toast.makeText(Director.getIntance().scriptStage, message).show(time);
	}

	public float getRatio() {
		// Ratio of actual to base width, for example 960 / 480 = 2.0; the 1f factor keeps the
		// division from being integer division.
		return Constant.SCREEN_WIDTH*1f / Constant.BASE_WIDTH;
	}

	public Matrix4 getCombined() {
		// The game camera's combined projection and view matrix, for drawing in gameStage
		// coordinates.
		return gameStage.getCamera().combined;
	}

	public void exitGame() {
		bridgeListener.exitGame();

	}
	// 以下操作只涉及到音乐处理
	public Music curMusic;
	
	public void setMusic(Scene screen,boolean ischange){
		// With ischange false the current track keeps playing untouched.
		if(ischange){
			if(curMusic!=null&&curMusic.isPlaying()){
				curMusic.stop();
			}
			if(screen instanceof MenuScene){
				curMusic = ResFactory.getRes().getMusic(LoadPubAssets.zhandou5);
			}else if(screen instanceof HomeScene||screen instanceof BaseScenes){
				curMusic = ResFactory.getRes().getMusic(LoadPubAssets.home_bm);
			}else if(screen instanceof FuBenScene||screen instanceof TiaoZhanScene){
				// nextInt(4) yields 0–3, one for each battle track.
				switch (new Random().nextInt(4)) {
				case 0:
					curMusic = ResFactory.getRes().getMusic(LoadPubAssets.zhandou1);
					break;
				case 1:
					curMusic = ResFactory.getRes().getMusic(LoadPubAssets.zhandou2);
					break;
				case 2:
					curMusic = ResFactory.getRes().getMusic(LoadPubAssets.zhandou3);
					break;
				case 3:
					curMusic = ResFactory.getRes().getMusic(LoadPubAssets.zhandou4);
					break;
				default:
					break;
				}
			}
			if(null!=curMusic){
				// Volume is set before play so the track starts at the stored music volume.
				curMusic.setVolume(getVolume());
				curMusic.play();	
			}
			
		}
	}
	
	
	/**
	 * 音乐音量：1-0；
	 */
	public float music_volume = 1.0f;
	/**
	 * 音效音量：1-0；
	 */
	public float sound_volume = 1.0f;
	/**
	 * 上一次设置前的音乐音量
	 */
	public float volume;
	
	
	/**
	 * 获得音乐音量音量：1-0；
	 * @return
	 */
	public float getVolume() {
		return music_volume;
	}
	/**
	 * 设置音量音量：1-0；
	 */
	public void setVolume(float volume) {
		// The previous music_volume is kept in volume before being replaced: at 0.8,
		// setVolume(0.3) leaves volume 0.8 and music_volume 0.3.
		this.volume = music_volume;
		music_volume = volume;
		if(curMusic!=null)
			curMusic.setVolume(volume);
	}
	/**
	 * 获得音效音量音量：1-0；
	 * @return
	 */
	public float getEffect() {
		return sound_volume;
	}
	/**
	 * 设置音效音量：1-0；
	 */
	public void setEffect(float effect) {
		sound_volume = effect;
	}
	
	
	
	public void tick(float delta) {
		// Called once per frame from render with the frame's delta time.
		timepieceAdapters.tick(delta);
	}
	public TimepieceAdapter timepieceAdapters = new TimepieceAdapter();

	public void stopMusic() {
		if (curMusic != null){
			// Mutes by volume rather than stopping playback: at 0.7 it saves 0.7 in vol and sets
			// 0, and startMusic restores 0.7. A second stopMusic would save 0 over it.
			vol = getVolume();
			setVolume(0);
		}
	}

	public void startMusic() {
		if (curMusic != null){
			setVolume(vol);
		}
		

	}


	/**
	 * 加载类型
	 * 
	 */
	public enum LoadType {
		/**
		 * Only the two NOLOAD values skip the loading scene in replaceScene, and NOUNLOAD_NOLOAD
		 * leaves assets untouched in performLoadData.
		 */
		UNLOAD_LOAD,//卸载载入
		UNLOAD_NOLOAD,////卸载不载入
		NOUNLOAD_LOAD,//不卸载入
		NOUNLOAD_NOLOAD//不卸载不载入
	}

	/**
	 * 场景切换类型
	 * 
	 */
	public enum ChangeType {
		/**
		 * CHANGE disposes the outgoing scene, PUSH keeps it on the stack, and POP brings back the
		 * top of the stack without calling loadData.
		 */
		CHANGE, PUSH, POP
	}

	/**
	 * 场景切换回调接口
	 */
	Transition.TransitionHandler transitionHandler = new Transition.TransitionHandler() {
		


		
		@Override
		public void performLoadData(final Scene scene,LoadType loadType, ChangeType changeType, final int stated) {
			Director.this.scene = scene;//替换为之后的页面场景，,作为scene资源载入方法的接口，自界面调用
			// On CHANGE the music switches unless the incoming scene is the loading scene, so the
			// current track plays on during loading; PUSH and POP switch music only when stated is
			// 2.
			if(changeType == ChangeType.CHANGE){
				if(scene instanceof LoadingScene){
					setMusic(scene,false);
				}else{
					setMusic(scene,true);
				}
			}else{
				if(stated == 2)
					setMusic(scene,true);
					
			}
			// A popped scene was loaded when first shown, so its loadData is skipped.
			if(changeType != ChangeType.POP)
				Director.this.scene.loadData();
			loadingScene.reset();//进度加载页面重设
			// stated -1 marks a direct switch, so any parked target is dropped.
			if(stated == -1)
				target = null;
			
			setInputProcessor();
			
			// Passed to assets.setStated so loading reports progress to the loading scene and asks
			// it whether the bar has finished.
			Assets.LoadEventListener loadEventListener = new Assets.LoadEventListener() {
				@Override
				public void loadFinish() {
					loadingScene.setIsloadData(false);
					// changeScene uses stated -1 and NOUNLOAD_NOLOAD, so target is shown directly
					// without another loading pass.
					changeScene(target);//加载完成页面跳转
					target = null;
				}
				
				@Override
				public boolean isFinish() {
					return loadingScene.isProgressFinish();//是否进度条完成
				}
				
				@Override
				public void getProgress(float progress) {
					loadingScene.processTo(progress);//获得进度
				}
			};
			
			// NOUNLOAD_NOLOAD has no case, so the assets stay as they are.
			switch (loadType) {
			
				//卸载资源，加载资源
				case UNLOAD_LOAD:
					assets.unloadAssets();////卸载资源
					//根据不同状态监听，加载页面资源，同时加载页面获取进度，是否结束
					assets.setStated(stated, loadEventListener);
					break;
				//卸载资源，不加载资源
				case UNLOAD_NOLOAD:
					assets.unloadAssets();////卸载资源
					assets.setState();
					break;
				//不卸载资源，加载资源
				case NOUNLOAD_LOAD:
					assets.setStated(stated, loadEventListener);
					break;
					
			}
			
			
		}
	
		
		@Override
		public void performDispose(ChangeType changeType) {
			
			// scene here is the Director's field, the outgoing scene that is being replaced.
			if(scene!=null){
				if(changeType == ChangeType.PUSH){//移到栈顶
					scenes.push(scene);
				}else{
					// Any change other than PUSH unregisters the scene from the client and
					// disposes it, so it cannot be shown again.
					controller.unregist(scene);
					scene.dispose();
				}
				
				scene.remove();//从舞台移除
			}
			
		}
		
		@Override
		public Scene performCreate(Scene newScene, Vector2 position,ChangeType changeType) {
			boolean isback = false;
			Scene scene = newScene;
			// A null newScene means a pop: the last pushed scene is shown again and sent behind
			// its siblings so the outgoing scene stays on top while the transition runs.
			if(scene == null){//页面回退，从站弹出
				scene = scenes.pop();
				scene.show();
				isback = true;

			}else{
				//初始页面，
				scene.setSize(gameStage.getWidth(), gameStage.getHeight());
				// Origin at the centre so scaling and rotation pivot around the middle of the
				// scene.
				scene.setOrigin(scene.getWidth() / 2, scene.getHeight() / 2);
				controller.regist(scene);//注册
				scene.create();
			}
			
			// position is a fraction of the stage size: (1, 0) on a 480-wide stage places the
			// scene at x = 480, just off the right edge.
			scene.setPosition(gameStage.getWidth() * position.x, gameStage.getHeight() * position.y);//设置位置
			gameStage.addActor(scene);
			if(isback){
				scene.toBack();
			}
			return scene;
		}
	};
	

	public Scene scene;
	public Assets assets = new Assets();
	/**
	 * Created when the class loads, so getIntance returns this one instance.
	 */
	private static final Director director = new Director();
	public Client controller;

	public Stage gameStage;
	public ScriptStage scriptStage;
	public ReadingLayer readingLayer;
	public Map<String, Animations> animMap;

	public Stack<Scene> scenes = new Stack<Scene>();
	public KeyBoardInterface keyBoardInterface;
	public BridgeListener bridgeListener;
	public LoadingScene loadingScene;
	public Scene target;

	/**
	 * Private so that instances come only from getIntance.
	 */
	private Director() {
	}

	public static Director getIntance() {
		return director == null ? new Director() : director;
	}
	@Override
	public void showConnect() {
	}


	@Override
	public void onConnectFail() {
		// Called from the network side, so dialog work is posted to the render thread; the
		// dialog's retry calls connect again.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				hiddenProgress();
				ConnectDialog messageDialog = new ConnectDialog();
				messageDialog.setConnectAgainListener(new ConnectDialog.ConnectAgainListener() {
					
					@Override
					public void again() {
						connect();
					}
				});
				messageDialog.show();
		    }
		});
	}


	@Override
	public void showClose() {
		// A closed connection shows the same retry dialog as a failed connect.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				hiddenProgress();
				ConnectDialog messageDialog = new ConnectDialog();
				messageDialog.setConnectAgainListener(new ConnectDialog.ConnectAgainListener() {
					
					@Override
					public void again() {
						connect();
					}
				});
				messageDialog.show();
		    }
		});
	}

}
