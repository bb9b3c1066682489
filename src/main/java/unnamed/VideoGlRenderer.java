/*
 * Draws decoded video frames on a GLSurfaceView with OpenGL ES 2.0. onVideoChanged sizes direct
 * byte buffers for the colour format; onFrameData copies each frame into them and sets frameReady;
 * onDrawFrame uploads those buffers as textures, picks one of three shader programs, sends a
 * rotation matrix and draws a quad. onSurfaceCreated builds the programs, uniform and attribute
 * locations and texture names, and onSurfaceChanged sets the viewport. onVideoChanged must run
 * before onFrameData, since the plane buffers are null until then, and onDrawFrame needs
 * vertexBuffer and indexBuffer already filled. The three frame methods are synchronized on the
 * renderer, so buffers are not reallocated or rewritten while a draw uploads them.
 */
package unnamed;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.lorletra.propttsdk.utils.DLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class VideoGlRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "OpenGRenderer";
    public IntBuffer framebufferIds;
    /**
     * Set by onFrameData once a complete frame has been copied and cleared by onSurfaceChanged;
     * onDrawFrame draws only while it is true.
     */
    public boolean frameReady;
    public IntBuffer renderbufferIds;
    public IntBuffer renderbufferParams;
    /**
     * 0 means separate Y, U and V planes; 2 means one plane with 4 bytes per pixel; any other
     * value means a Y plane followed by one interleaved chroma plane.
     */
    public int colorFormat;
    // Shader programs and their attribute indices
    public int programI420;
    public int programNv21;
    public int programRgba;
    public int positionLocationI420;
    public int texCoordLocationI420;
    public int positionLocationNv21;
    public int texCoordLocationNv21;
    public int positionLocationRgba;
    public int texCoordLocationRgba;
    // Matrix uniform locations for MVP transform
    public int mvpLocationI420;
    public int mvpLocationNv21;
    public int mvpLocationRgba;
    // Y/U/V texture uniform locations and IDs
    public int yTextureLocationI420;
    public int yTextureLocationNv21;
    public int yTextureLocationRgba;
    public int uTextureLocationI420;
    public int uTextureLocationNv21;
    public int vTextureLocationI420;
    /**
     * Each array holds a single texture name from glGenTextures; the three are bound to texture
     * units 0, 1 and 2 in onDrawFrame.
     */
    public int[] yTextureIds;
    public int[] uTextureIds;
    public int[] vTextureIds;
    // Vertex/index buffers and matrix state
    public FloatBuffer vertexBuffer;
    /**
     * Read as six unsigned shorts, two triangles, by glDrawElements.
     */
    public ShortBuffer indexBuffer;
    /**
     * Reused on every draw, so values and buffer are overwritten each frame.
     */
    public GlMatrix mvpMatrix = new GlMatrix();

    /** A 4x4 matrix for GLES (values) and the direct buffer it is uploaded from. */
    public static final class GlMatrix {
        public final Object values = new float[16];
        /**
         * 64 bytes hold the 16 floats in native order, the direct layout glUniformMatrix4fv reads
         * from.
         */
        public final Object buffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();

        public void multiply(float[] left, float[] right) {
            // Writes left × right into values; GL matrices are column-major, so index 12-14 is the
            // translation.
            android.opengl.Matrix.multiplyMM((float[]) values, 0, left, 0, right, 0);
        }
    }
    // Video plane data
    public ByteBuffer yPlane;
    public ByteBuffer uPlane;
    public ByteBuffer vPlane;
    public byte[] uTemp;
    public byte[] vTemp;
    /**
     * ySize is the bytes of the Y plane, or of the whole frame for format 2; uvSize is the bytes
     * of one quarter-size chroma plane.
     */
    public int ySize;
    public int uvSize;
    public int videoWidth;
    public int videoHeight;
    /**
     * One of 8224, 12320 or 4128, chosen in onVideoChanged; 4128 selects the RGBA program in
     * onDrawFrame.
     */
    public int videoCodec;
    public int videoRotation;

    // Compiles a GLSL shader of the given type (GL_VERTEX_SHADER or GL_FRAGMENT_SHADER) and returns the shader handle
    public static int compileShader(int type, String source) {
        int[] compileStatus = new int[1];
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }

        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }

        return shader;
    }

    // Creates a GL program from the shared vertex shader and the given fragment shader source
    public static int createProgram(String fragmentSource) {
        int[] linkStatus = new int[1];
        String vertexSource = "attribute vec4 a_position;attribute vec2 a_texCoord;varying vec2 v_texCoord;uniform mat4 u_mvpMatrix;void main(){gl_Position = u_mvpMatrix * a_position;v_texCoord = a_texCoord;}";
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }

        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(fragmentShader);
            return 0;
        }

        int program = GLES20.glCreateProgram();
        if (program == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }

        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }

        // After a successful link, glDeleteShader only marks the shaders; they stay in use while
        // attached to the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * Builds the matrix in three steps: an identity projection, an identity model translated to z
     * = -1, and a Z-axis rotation by rotationDegrees applied on top. The product is uploaded to
     * uniformLocation.
     */
    public final void uploadMvpMatrix(int uniformLocation, float rotationDegrees) {
        GlMatrix mvp = this.mvpMatrix;
        float[] projection = new float[16];
        ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
        GlMatrix modelView = new GlMatrix();

        for (int i = 0; i < 16; i++) projection[i] = 0.0F;
        projection[0] = projection[5] = projection[10] = projection[15] = 1.0F;

        Math.tan(0.008726646259971648);

        float[] modelMatrix = (float[]) modelView.values;
        for (int i = 0; i < 16; i++) {
            modelMatrix[i] = 0.0F;
        }
        modelMatrix[0] = 1.0F;
        modelMatrix[5] = 1.0F;
        modelMatrix[10] = 1.0F;
        modelMatrix[15] = 1.0F;

        // Translate the identity model matrix one unit along -Z
        float camFront = 1.0F;
        float camRight = 0.0F, camPosX = 0.0F;
        // With the identity matrix, only index 14 changes: 1 × -1 gives -1, so the translation is
        // (0, 0, -1) and w stays 1.
        modelMatrix[12] += modelMatrix[4] * camPosX + modelMatrix[0] * camRight + modelMatrix[8] * -camFront;
        modelMatrix[13] += modelMatrix[1] * camPosX + modelMatrix[5] * camRight + modelMatrix[9] * -camFront;
        modelMatrix[14] += modelMatrix[6] * camPosX + modelMatrix[2] * camRight + modelMatrix[10] * -camFront;
        modelMatrix[15] += modelMatrix[7] * camPosX + modelMatrix[3] * camRight + modelMatrix[11] * -camFront;

        float axisX = 0.0F;
        float axisY = 0.0F;
        float axisZ = 0.1F;
        // The axis (0, 0, 0.1) has length about 0.1, so after division it becomes (0, 0, 1); only
        // the X/Y terms of the rotation change.
        float axisLength = (float) Math.sqrt(0.010000000707805157);

        // Degrees to radians: 90 gives π/2, so sinTheta = 1 and cosTheta ≈ 0.
        double angleRad = rotationDegrees * 3.141592653589793 / 180.0;
        float sinTheta = (float) Math.sin(angleRad);
        float cosTheta = (float) Math.cos(angleRad);

        if (axisLength > 0.0F) {
            axisX /= axisLength;
            axisY /= axisLength;
            axisZ /= axisLength;

            float sinAxisX = axisX * sinTheta;
            float sinAxisY = axisY * sinTheta;
            float sinAxisZ = axisZ * sinTheta;

            float oneMinusCos = 1.0F - cosTheta;
            float axisXSq = axisX * axisX;
            float axisYSq = axisY * axisY;
            float axisZSq = axisZ * axisZ;
            float axisXY = axisX * axisY;
            float axisXZ = axisX * axisZ;
            float axisYZ = axisY * axisZ;

            float[] rotation = new float[16];

            rotation[0] = axisXSq * oneMinusCos + cosTheta;
            // rotation[1] = -sin and rotation[4] = +sin, so at 90° the first column is (0, -1, 0).
            // The point (1, 0) goes to (0, -1), turning the quad clockwise on screen for a
            // positive angle.
            rotation[1] = oneMinusCos * axisXY - sinAxisZ;
            rotation[2] = oneMinusCos * axisXZ + sinAxisY;
            rotation[4] = oneMinusCos * axisXY + sinAxisZ;
            rotation[5] = axisYSq * oneMinusCos + cosTheta;
            rotation[6] = oneMinusCos * axisYZ - sinAxisX;
            rotation[8] = oneMinusCos * axisXZ - sinAxisY;
            rotation[9] = oneMinusCos * axisYZ + sinAxisX;
            rotation[10] = axisZSq * oneMinusCos + cosTheta;

            rotation[12] = 0.0F;
            rotation[13] = 0.0F;
            rotation[14] = 0.0F;
            rotation[3] = 0.0F;
            rotation[7] = 0.0F;
            rotation[11] = 0.0F;
            rotation[15] = 1.0F;

            modelView.multiply(rotation, (float[]) modelView.values);
        }

        // The projection is the identity, so mvp ends up equal to modelView.
        mvp.multiply((float[]) modelView.values, projection);

        FloatBuffer mvpBuffer = (FloatBuffer) mvp.buffer;
        // put advances the buffer to position 16; rewinding to 0 makes glUniformMatrix4fv read all
        // 16 floats from the start.
        mvpBuffer.put((float[]) mvp.values).position(0);

        GLES20.glUniformMatrix4fv(uniformLocation, 1, false, mvpBuffer);
    }

    // Reconfigures plane buffers for a new media profile, video size and colour format
    public final synchronized void onVideoChanged(int mediaProfileID, int videoRotation, int videoWidth, int videoHeight, int colorFormat) {
        this.videoRotation = videoRotation;

        // Keeps bits 12-15 (0xF000). For example, 0x2005 masks to 0x2000 (8192) and gives 8224,
        // 0x3000 (12288) gives 12320, and any other value, such as 0x1000, gives 4128.
        int profileMask = mediaProfileID & '\uf000';
        if (profileMask == 8192) {
            this.videoCodec = 8224;
        } else if (profileMask == 12288) {
            this.videoCodec = 12320;
        } else {
            this.videoCodec = 4128;
        }

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        LogUtil.logWithValue(LogUtil.buildWithInts(mediaProfileID, videoWidth, "setVideoChanged mediaProfileID : ", " videoWidth : ", " videoHeight : ").append(videoHeight).append(" videoCodec : "), this.videoCodec, TAG);

        this.colorFormat = colorFormat;
        DLog.log(TAG, "#Video setVideoChanged videoCodec : " + this.videoCodec + " videoRotation : " + this.videoRotation + " videoWidth : " + videoWidth + " videoHeight : " + videoHeight + " colorFormat : " + colorFormat);

        if (this.colorFormat == 0) {
            // Separate planes: a 640x480 video gives ySize 307200 and U and V planes of 76800
            // bytes each.
            this.ySize = videoWidth * videoHeight;
            this.uvSize = this.ySize / 4;
            this.yPlane = ByteBuffer.allocateDirect(this.ySize);
            this.uPlane = ByteBuffer.allocateDirect(this.uvSize);
            this.vPlane = ByteBuffer.allocateDirect(this.uvSize);
            this.yPlane.clear();
            this.uPlane.clear();
            this.vPlane.clear();
            this.uTemp = new byte[this.uvSize];
            this.vTemp = new byte[this.uvSize];
        } else if (this.colorFormat == 2) {
            // 4 bytes per pixel in one buffer: 640x480 needs 1228800 bytes. uPlane and vPlane are
            // left as they were.
            this.ySize = videoWidth * videoHeight * 4;
            this.yPlane = ByteBuffer.allocateDirect(this.ySize);
            this.yPlane.clear();
            this.yPlane.position(0);
        } else {
            this.ySize = videoWidth * videoHeight;
            this.uvSize = this.ySize / 4;
            this.yPlane = ByteBuffer.allocateDirect(this.ySize);
            // One interleaved chroma plane of 2 × uvSize bytes, which is half of ySize.
            this.uPlane = ByteBuffer.allocateDirect(this.uvSize * 2);
            this.yPlane.clear();
            this.uPlane.clear();
            byte[] tmp = new byte[this.ySize];
            this.uTemp = new byte[this.uvSize * 2];
        }
    }

    /**
     * Needs onVideoChanged to have run for the current size. Layouts are Y, then U, then V (format
     * 0); one block (format 2); or Y, then interleaved chroma (other formats).
     */
    public final synchronized void onFrameData(int length, byte[] data) {
        if (this.colorFormat == 0) {
            // A frame must hold at least 1.5 × ySize bytes, 460800 for 640x480. Shorter frames are
            // dropped without touching frameReady, so the previous frame is drawn again.
            if (length >= this.ySize + this.uvSize + this.uvSize) {
                this.frameReady = true;
                this.yPlane.put(data, 0, this.ySize);
                // Each plane is rewound after put, so the next put and the next glTexImage2D both
                // start at byte 0.
                this.yPlane.position(0);
                System.arraycopy(data, this.ySize, this.uTemp, 0, this.uvSize);
                this.uPlane.put(this.uTemp);
                this.uPlane.position(0);
                System.arraycopy(data, this.ySize + this.uvSize, this.vTemp, 0, this.uvSize);
                this.vPlane.put(this.vTemp);
                this.vPlane.position(0);
            }
        } else if (this.colorFormat == 2) {
            // No length check here: length must not exceed ySize, or ByteBuffer.put throws
            // BufferOverflowException.
            this.yPlane.put(data, 0, length);
            this.yPlane.position(0);
            this.frameReady = true;
        } else {
            // Same 1.5 × ySize minimum as format 0; the uvSize × 2 bytes after Y are copied as one
            // interleaved plane.
            if (length >= this.ySize + this.uvSize + this.uvSize) {
                this.frameReady = true;
                this.yPlane.put(data, 0, this.ySize);
                this.yPlane.position(0);
                System.arraycopy(data, this.ySize, this.uTemp, 0, this.uvSize * 2);
                this.uPlane.put(this.uTemp);
                this.uPlane.position(0);
            }
        }
    }

    @Override
    public final synchronized void onDrawFrame(GL10 gl) {
        gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        // 16640 is GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT. The clear runs every frame, so the
        // surface stays black until frameReady is true.
        gl.glClear(16640);
        if (this.frameReady) {
            // videoCodec 4128 takes the RGBA program whatever the colour format. Other codecs
            // choose by colorFormat: 0 uses three planes, any other value uses the interleaved
            // chroma program.
            if (this.videoCodec == 4128) {
                if (this.frameReady && this.yPlane != null) {
                    GLES20.glClear(16384);
                    GLES20.glUseProgram(this.programRgba);
                    this.vertexBuffer.position(0);
                    // 3 floats (5126, GL_FLOAT) with a 20-byte stride. Moving the buffer to
                    // position 3 makes the texture-coordinate pointer start at the fourth float of
                    // each vertex.
                    GLES20.glVertexAttribPointer(this.positionLocationRgba, 3, 5126, false, 20, this.vertexBuffer);
                    this.vertexBuffer.position(3);
                    GLES20.glVertexAttribPointer(this.texCoordLocationRgba, 2, 5126, false, 20, this.vertexBuffer);
                    GLES20.glEnableVertexAttribArray(this.positionLocationRgba);
                    GLES20.glEnableVertexAttribArray(this.texCoordLocationRgba);
                    this.uploadMvpMatrix(this.mvpLocationRgba, (float) this.videoRotation);
                    GLES20.glActiveTexture(33984);
                    GLES20.glBindTexture(3553, this.yTextureIds[0]);
                    // The whole RGBA frame is re-uploaded each draw with glTexImage2D (6408 =
                    // GL_RGBA, 5121 = GL_UNSIGNED_BYTE). Linear filtering and clamp-to-edge follow
                    // (9729, 33071).
                    GLES20.glTexImage2D(3553, 0, 6408, this.videoWidth, this.videoHeight, 0, 6408, 5121, this.yPlane);
                    GLES20.glTexParameteri(3553, 10241, 9729);
                    GLES20.glTexParameteri(3553, 10240, 9729);
                    GLES20.glTexParameterf(3553, 10242, 33071.0F);
                    GLES20.glTexParameterf(3553, 10243, 33071.0F);
                    // The y_texture sampler reads texture unit 0, the unit activated by 33984
                    // (GL_TEXTURE0).
                    GLES20.glUniform1i(this.yTextureLocationRgba, 0);
                }
            } else if (this.frameReady && this.yPlane != null) {
                if (this.colorFormat == 0) {
                    GLES20.glClear(16384);
                    GLES20.glUseProgram(this.programI420);
                    this.vertexBuffer.position(0);
                    GLES20.glVertexAttribPointer(this.positionLocationI420, 3, 5126, false, 20, this.vertexBuffer);
                    this.vertexBuffer.position(3);
                    GLES20.glVertexAttribPointer(this.texCoordLocationI420, 2, 5126, false, 20, this.vertexBuffer);
                    GLES20.glEnableVertexAttribArray(this.positionLocationI420);
                    GLES20.glEnableVertexAttribArray(this.texCoordLocationI420);
                    this.uploadMvpMatrix(this.mvpLocationI420, (float) this.videoRotation);
                    GLES20.glActiveTexture(33984);
                    GLES20.glBindTexture(3553, this.yTextureIds[0]);
                    // Y is uploaded as GL_LUMINANCE (6409) at full size on unit 0. U and V follow
                    // on units 1 and 2 at half width and height: 640x480 gives 320x240, 76800
                    // bytes, which equals uvSize.
                    GLES20.glTexImage2D(3553, 0, 6409, this.videoWidth, this.videoHeight, 0, 6409, 5121, this.yPlane);
                    GLES20.glTexParameteri(3553, 10241, 9729);
                    GLES20.glTexParameteri(3553, 10240, 9729);
                    GLES20.glTexParameterf(3553, 10242, 33071.0F);
                    GLES20.glTexParameterf(3553, 10243, 33071.0F);
                    GLES20.glUniform1i(this.yTextureLocationI420, 0);
                    // glTexImage2D and glTexParameter act on the texture bound to the active unit,
                    // so each glBindTexture must follow its glActiveTexture. V is set up on unit 2
                    // before U on unit 1.
                    GLES20.glActiveTexture(33986);
                    GLES20.glBindTexture(3553, this.vTextureIds[0]);
                    GLES20.glTexImage2D(3553, 0, 6409, this.videoWidth / 2, this.videoHeight / 2, 0, 6409, 5121, this.vPlane);
                    GLES20.glTexParameteri(3553, 10241, 9729);
                    GLES20.glTexParameteri(3553, 10240, 9729);
                    GLES20.glTexParameterf(3553, 10242, 33071.0F);
                    GLES20.glTexParameterf(3553, 10243, 33071.0F);
                    GLES20.glUniform1i(this.vTextureLocationI420, 2);
                    GLES20.glActiveTexture(33985);
                    GLES20.glBindTexture(3553, this.uTextureIds[0]);
                    GLES20.glTexImage2D(3553, 0, 6409, this.videoWidth / 2, this.videoHeight / 2, 0, 6409, 5121, this.uPlane);
                    GLES20.glTexParameteri(3553, 10241, 9729);
                    GLES20.glTexParameteri(3553, 10240, 9729);
                    GLES20.glTexParameterf(3553, 10242, 33071.0F);
                    GLES20.glTexParameterf(3553, 10243, 33071.0F);
                    GLES20.glUniform1i(this.uTextureLocationI420, 1);
                } else {
                    GLES20.glClear(16384);
                    GLES20.glUseProgram(this.programNv21);
                    this.vertexBuffer.position(0);
                    GLES20.glVertexAttribPointer(this.positionLocationNv21, 3, 5126, false, 20, this.vertexBuffer);
                    this.vertexBuffer.position(3);
                    GLES20.glVertexAttribPointer(this.texCoordLocationNv21, 2, 5126, false, 20, this.vertexBuffer);
                    GLES20.glEnableVertexAttribArray(this.positionLocationNv21);
                    GLES20.glEnableVertexAttribArray(this.texCoordLocationNv21);
                    this.uploadMvpMatrix(this.mvpLocationNv21, (float) this.videoRotation);
                    GLES20.glActiveTexture(33984);
                    GLES20.glBindTexture(3553, this.yTextureIds[0]);
                    GLES20.glTexImage2D(3553, 0, 6409, this.videoWidth, this.videoHeight, 0, 6409, 5121, this.yPlane);
                    GLES20.glTexParameteri(3553, 10241, 9729);
                    GLES20.glTexParameteri(3553, 10240, 9729);
                    GLES20.glTexParameterf(3553, 10242, 33071.0F);
                    GLES20.glTexParameterf(3553, 10243, 33071.0F);
                    GLES20.glUniform1i(this.yTextureLocationNv21, 0);
                    GLES20.glActiveTexture(33985);
                    GLES20.glBindTexture(3553, this.uTextureIds[0]);
                    // GL_LUMINANCE_ALPHA (6410) takes two bytes per texel, which the NV21 shader
                    // reads as .r for U and .a for V. 320x240 texels × 2 gives 153600 bytes, which
                    // equals uvSize × 2.
                    GLES20.glTexImage2D(3553, 0, 6410, this.videoWidth / 2, this.videoHeight / 2, 0, 6410, 5121, this.uPlane);
                    GLES20.glTexParameteri(3553, 10241, 9729);
                    GLES20.glTexParameteri(3553, 10240, 9729);
                    GLES20.glTexParameterf(3553, 10242, 33071.0F);
                    GLES20.glTexParameterf(3553, 10243, 33071.0F);
                    GLES20.glUniform1i(this.uTextureLocationNv21, 1);
                }
            }

            // Draws two triangles (4 = GL_TRIANGLES) from six unsigned-short indices (5123), using
            // the program selected above.
            GLES20.glDrawElements(4, 6, 5123, this.indexBuffer);
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        DLog.log(TAG, "onSurfaceChanged");
        GLES20.glActiveTexture(34016);
        GLES20.glViewport(0, 0, width, height);
        // Clearing frameReady means nothing is drawn after a resize until onFrameData copies a new
        // complete frame.
        this.frameReady = false;
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        DLog.log(TAG, "onSurfaceCreated");
        this.framebufferIds = IntBuffer.allocate(1);
        this.renderbufferIds = IntBuffer.allocate(1);
        GLES20.glEnable(3553);
        GLES20.glGenFramebuffers(1, this.framebufferIds);
        GLES20.glGenRenderbuffers(1, this.renderbufferIds);
        GLES20.glActiveTexture(34016);
        GLES20.glBindFramebuffer(36160, this.framebufferIds.get(0));
        GLES20.glClear(0);
        GLES20.glBindRenderbuffer(36161, this.renderbufferIds.get(0));
        // The renderbuffer is sized from the current videoWidth and videoHeight (33189 =
        // GL_DEPTH_COMPONENT16). Binding framebuffer 0 afterwards sends later drawing to the
        // surface.
        GLES20.glRenderbufferStorage(36161, 33189, this.videoWidth, this.videoHeight);
        this.renderbufferParams = IntBuffer.allocate(1);
        GLES20.glGetRenderbufferParameteriv(36161, 36162, IntBuffer.allocate(1));
        GLES20.glGetRenderbufferParameteriv(36161, 36163, this.renderbufferParams);
        GLES20.glFramebufferRenderbuffer(36160, 36064, 36161, this.renderbufferIds.get(0));
        GLES20.glBindFramebuffer(36160, 0);
        GLES20.glClear(0);
        // Subtracts 0.0625 from luma and scales it by 1.1643, centres U and V on 0.5, and mixes
        // them into RGB with fixed coefficients; s_texture is declared but never sampled.
        String i420FragmentSource = "#ifdef GL_ES\nprecision highp float;\n#endif\nvarying vec2 v_texCoord;uniform sampler2D s_texture;uniform sampler2D y_texture;uniform sampler2D u_texture;uniform sampler2D v_texture;void main(){float nx,ny,r,g,b,y,u,v;nx=v_texCoord.x;ny=v_texCoord.y;y=texture2D(y_texture,v_texCoord).r;u=texture2D(u_texture,v_texCoord).r;v=texture2D(v_texture,v_texCoord).r;y=1.1643*(y-0.0625);u=u-0.5;v=v-0.5;r=y+1.5958*v;g=y-0.39173*u-0.81290*v;b=y+2.017*u;gl_FragColor = vec4(r,g,b,1.0);}";
        this.programI420 = createProgram(i420FragmentSource);
        // Here yuv is a row vector times a column-major mat3, so each output channel takes one
        // column's coefficients. U and V come from the .r and .a of the same texture.
        this.programNv21 = createProgram("precision mediump float;\nvarying vec2 v_texCoord;\nuniform sampler2D y_texture;\nuniform sampler2D u_texture;const mat3 yuv2rgb = mat3(1, 0, 1.2802,1, -0.214821, -0.380589,1, 2.127982, 0);void main(){vec3 yuv = vec3(1.1643 * (texture2D(y_texture, v_texCoord).r - 0.0627),texture2D(u_texture, v_texCoord).r - 0.5,texture2D(u_texture, v_texCoord).a - 0.5);\nvec3 rgb = yuv * yuv2rgb;\ngl_FragColor = vec4(rgb, 1.0);\n}");
        this.programRgba = createProgram("precision mediump float;\nvarying vec2 v_texCoord;\nuniform sampler2D y_texture;\nvoid main(){gl_FragColor = vec4(texture2D(y_texture, v_texCoord).rgba);}");
        // glGetAttribLocation and glGetUniformLocation return -1 for a name the program does not
        // use; a location of -1 makes later glUniform calls do nothing.
        this.positionLocationI420 = GLES20.glGetAttribLocation(this.programI420, "a_position");
        this.texCoordLocationI420 = GLES20.glGetAttribLocation(this.programI420, "a_texCoord");
        this.positionLocationNv21 = GLES20.glGetAttribLocation(this.programNv21, "a_position");
        this.texCoordLocationNv21 = GLES20.glGetAttribLocation(this.programNv21, "a_texCoord");
        this.positionLocationRgba = GLES20.glGetAttribLocation(this.programRgba, "a_position");
        this.texCoordLocationRgba = GLES20.glGetAttribLocation(this.programRgba, "a_texCoord");
        this.mvpLocationI420 = GLES20.glGetUniformLocation(this.programI420, "u_mvpMatrix");
        this.mvpLocationNv21 = GLES20.glGetUniformLocation(this.programNv21, "u_mvpMatrix");
        this.mvpLocationRgba = GLES20.glGetUniformLocation(this.programRgba, "u_mvpMatrix");
        GLES20.glEnable(3553);
        this.yTextureLocationI420 = GLES20.glGetUniformLocation(this.programI420, "y_texture");
        this.yTextureLocationNv21 = GLES20.glGetUniformLocation(this.programNv21, "y_texture");
        this.yTextureLocationRgba = GLES20.glGetUniformLocation(this.programRgba, "y_texture");
        this.yTextureIds = new int[1];
        // One texture name per plane; onDrawFrame allocates their storage on every draw through
        // glTexImage2D.
        GLES20.glGenTextures(1, this.yTextureIds, 0);
        GLES20.glEnable(3553);
        this.uTextureLocationI420 = GLES20.glGetUniformLocation(this.programI420, "u_texture");
        this.uTextureLocationNv21 = GLES20.glGetUniformLocation(this.programNv21, "u_texture");
        this.uTextureIds = new int[1];
        GLES20.glGenTextures(1, this.uTextureIds, 0);
        GLES20.glEnable(3553);
        this.vTextureLocationI420 = GLES20.glGetUniformLocation(this.programI420, "v_texture");
        this.vTextureIds = new int[1];
        GLES20.glGenTextures(1, this.vTextureIds, 0);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
    }
}
