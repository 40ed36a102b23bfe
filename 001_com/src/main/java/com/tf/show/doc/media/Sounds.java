/*
 * Lists selectable sounds with their file names, where the first two entries carry no file.
 * indexOf returns the entry whose file name equals the argument exactly, or null when none does.
 */
package com.tf.show.doc.media;

public enum Sounds {

	No_Sound(null),
	Stop_Previous_Sound(null),
	Bell_Clang("bell-clang.wav"),
	Car_Door_Close_Open("car door-close&open.wav"),
	Cheer_Clap("cheer&clap.wav"),
	Closing1("closing1.wav"),
	Closing2("closing2.wav"),
	Drum_Sound1("drum sound-drum.wav"),
	Drum_Sound2("drum sound2.wav"),
	Hand_Clap_Light("hand clap-light.wav"),
	Hand_Clap_Normal("hand clap-normal.wav"),
	Laugh_Craft("laugh-craft.wav"),
	Laugh_Giggle("laugh-giggle.wav"),
	Laugh_Other("laugh-other.wav"),
	Opening("opening.wav")
	;
	
	private String fileName;
	
	private Sounds(String fileName){
		this.fileName = fileName;
	}
	
	public static Sounds indexOf(String fileName){
		if(fileName==null){
			// A null name is rejected, so No_Sound and Stop_Previous_Sound, whose file names are
			// null, can never be returned by indexOf.
			throw new IllegalArgumentException("");
		}
		
		// The array repeats the declaration order, so the search order matches values().
		Sounds[] soundsArray = new Sounds[]{
				No_Sound,
				Stop_Previous_Sound,
				Bell_Clang,
				Car_Door_Close_Open,
				Cheer_Clap,
				Closing1,
				Closing2,
				Drum_Sound1,
				Drum_Sound2,
				Hand_Clap_Light,
				Hand_Clap_Normal,
				Laugh_Craft,
				Laugh_Giggle,
				Laugh_Other,
				Opening
		};
		
		for(Sounds sound : soundsArray){
			String soundFileName = sound.fileName;
			if(soundFileName!=null && soundFileName.equals(fileName)){
				return sound;
			}
		}
		
		return null;
	}
	
}
