package com.taltavik.engine;

import com.badlogic.gdx.b.a;

import com.taltavik.debug.Logger;

public class MusicTrack implements a.a_2 {

    public static int instanceCount = 0;
    a music;
    CompletionListener listener;
    SimpleList<StateFlag> tracks;
    long startTime = 0;
    float volume;
    float initialVolume;
    String path;

    /**
     * -1 -> loop forever, any other value -> play once
     */
    int loopMode;

    public static void resetCount() {
        instanceCount = 0;
    }

    public MusicTrack(float vol, String path, int loopMode) {

        startTime = PlatformService.timeMillis() - startTime;

        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        this.volume = vol;
        this.initialVolume = vol;
        this.path = path;
        this.loopMode = loopMode;
        load(vol, path, loopMode);
    }

    public boolean load(float vol, String path, int loopMode) {
        Logger.a("Loading..." + path, (short) 64);

        try {
            music = com.badlogic.gdx.g.c.b(com.badlogic.gdx.g.e.a( path));

            music.a(loopMode==-1);
            music.a(vol*1.0f*1.0f);

            music.a(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        instanceCount++;
        return true;
    }

    public boolean unload() {
        stop();
        music.c();
        music = null;
        instanceCount--;
        return true;
    }

    public void start() {

        if (!isPlaying()) {
            music.a();
            if(tracks!=null){
                startTime = PlatformService.timeMillis();
                for(int i=0;i<tracks.size();i++){
                    tracks.get(i).active = false;
                }
            }
        }
    }

    public void stop() {

        if(music!=null){
            if (music.e()) {
                music.d();
            }
        }

        startTime = 0;
    }

    public void pause() {
        music.b();
        if(tracks!=null){
            startTime = PlatformService.timeMillis() - startTime;
        }
    }

    public void resume() {

        if (!isPlaying()) {
            music.a();
        }
    }

    public boolean isPlaying() {
        return music.e();
    }

    @Override
    public void a(a mp) {
        if (listener != null)
            listener.onFinished();
    }
}
