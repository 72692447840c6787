/*
 * Wraps a streamed libGDX Music loaded from an internal file, looping when loopMode is -1, and
 * forwards its completion to listener. instanceCount rises on each load and falls on each unload
 * across all tracks. When tracks is set, start() clears every StateFlag and records the start
 * time, and pause() turns startTime into the time elapsed since start.
 */
package com.taltavik.engine;

import com.badlogic.gdx.audio.Music;

import com.taltavik.debug.Logger;

public class MusicTrack implements Music.OnCompletionListener {

    public static int instanceCount = 0;
    Music music;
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

        // startTime is still 0 here, so this stores the current time. A single leading slash is
        // removed before the path is opened as an internal file.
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
        Logger.debug("Loading..." + path, (short) 64);

        try {
            // If creating the stream throws, the exception is printed and music stays unset, but
            // the instance is still counted and true is returned.
            music = com.badlogic.gdx.Gdx.audio.newMusic(com.badlogic.gdx.Gdx.files.internal( path));

            music.setLooping(loopMode==-1);
            music.setVolume(vol);

            music.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        instanceCount++;
        return true;
    }

    public boolean unload() {
        // Needs a loaded stream; it stops playback first and lowers the count.
        stop();
        music.dispose();
        music = null;
        instanceCount--;
        return true;
    }

    public void start() {

        if (!isPlaying()) {
            music.play();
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
            if (music.isPlaying()) {
                music.stop();
            }
        }

        // Stopping resets the recorded start time to 0.
        startTime = 0;
    }

    public void pause() {
        music.pause();
        if(tracks!=null){
            // Converts the start timestamp into milliseconds played: a track started at 1000 and
            // paused at 4000 leaves 3000.
            startTime = PlatformService.timeMillis() - startTime;
        }
    }

    /**
     * Restarts playback only if it is stopped, and leaves startTime unchanged.
     */
    public void resume() {

        if (!isPlaying()) {
            music.play();
        }
    }

    public boolean isPlaying() {
        return music.isPlaying();
    }

    @Override
    public void onCompletion(Music mp) {
        if (listener != null)
            listener.onFinished();
    }
}
