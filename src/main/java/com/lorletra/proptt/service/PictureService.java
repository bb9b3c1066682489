/*
 * Abstract base that holds the owning PTTService and a camera reference, with a static block that
 * builds a rotation table.
 */
package com.lorletra.proptt.service;

import android.hardware.Camera;
import android.util.SparseIntArray;
import android.view.Surface;

/**
 * 이미지 저장을 위한 서비스
 */
public abstract class PictureService{

	public final PTTService service;

	public Camera camera = null;

	//사진 회전값 셋팅
	static{
		// Keys are Surface rotation constants and values are degrees; the table is local to the
		// static block.
		SparseIntArray orientationIdx = new SparseIntArray();
		orientationIdx.append(Surface.ROTATION_0, 90);
		orientationIdx.append(Surface.ROTATION_90, 0);
		orientationIdx.append(Surface.ROTATION_180, 270);
		orientationIdx.append(Surface.ROTATION_270, 180);
	}

	public PictureService(PTTService context){
		service = context;
	}
}
