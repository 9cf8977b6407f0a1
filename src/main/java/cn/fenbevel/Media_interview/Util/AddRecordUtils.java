/*
 * Helpers for voice recordings. The first picks the next unused name of the form "录音" plus a
 * number, from the names that VoiceDBHelper returns. The last builds a random name made of today's
 * yyyy-MM-dd date and a number.
 */
package cn.fenbevel.Media_interview.Util;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

public class AddRecordUtils {
    //用于在录音列表中添加新的条目并且获取添加的名称
    public static String AddNewName(Context context) {
        int i;
        String str;
        VoiceDBHelper voiceDbHelper = VoiceDBHelper.getInstance(context);
        LinkedList<String> link = voiceDbHelper.getVoiceList2();
        System.out.println("sorot+link");
        // substring(2) drops the two-character "录音" prefix, so the names are sorted by their
        // numeric suffix; every stored name must be that prefix followed by an integer, or
        // parseInt throws NumberFormatException.
        Collections.sort(link, (a, b) -> Integer.parseInt(a.substring(2)) - Integer.parseInt(b.substring(2)));
        System.out.println("sorot.." + link);
        // With no names, or no "录音1" after sorting, numbering restarts at 1 even if higher numbers
        // exist; e.g. {录音2, 录音3} yields 录音1.
        if (link.size() == 0 | !link.contains("录音1")) {
            str = "录音" + 1;
            link.addFirst(str);
        } else {
            // Walks adjacent sorted pairs and returns the first number after which the sequence
            // skips; e.g. {录音1, 录音2, 录音4} stops at i=1, because 2+1 != 4, and returns 录音3.
            for (i = 0; i < link.size() - 1; i++) {
                if ((Integer.parseInt(link.get(i).substring(2)) + 1) != Integer.parseInt(link.get(i + 1).substring(2))) {
                    str = "录音" + (Integer.parseInt(link.get(i).substring(2)) + 1);
                    link.add(i + 1, str);
                    return str;
                }
            }
            // No gap was found, so the sequence is continuous and the next name follows the
            // largest; e.g. {录音1, 录音2} yields 录音3.
            str = "录音" + (Integer.parseInt(link.getLast().substring(2)) + 1);
            link.addLast(str);
        }
        return str;
    }
    public static void setCusAudio(String path,String audioname)
    {

        ContentValues values;
        File file = new File(path ,audioname );
        values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "My Song title");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
        values.put(MediaStore.Audio.Media.DURATION, 230);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

    }
    public static String getRandomName()
    {
        SimpleDateFormat dd=new SimpleDateFormat("yyyy-MM-dd");
        // Math.random() is in [0,1), so (r*100000)/10 is in [0,10000) and the cast gives 0 to
        // 9999; the result looks like yyyy-MM-dd-N.
        int math=(int)((Math.random()*100000)/10);
        return dd.format(new Date())+"-"+math;
    }


}
