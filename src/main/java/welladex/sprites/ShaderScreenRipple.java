/*
 * One shared program, created on first use. Its link stores the uniform locations in static
 * fields, and its bind sets the matrix and the texture unit. In the fragment stage, a pixel within
 * 40 pixels of a ring has its texture lookup pushed along the line from the centre by a sine wave
 * of up to 8 pixels, scaled by u_time.y. The ring's radius grows from 0 to the screen diagonal as
 * u_time.y falls from 1 to 0. Pixels outside the band, the exact centre, and any pixel once
 * u_time.y reaches 0 sample the texture unchanged.
 */
package welladex.sprites;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;

import android.opengl.GLES20;

/**
 * Full-screen water ripple: texture coordinates are pushed along a ring that grows out of the
 * ripple's centre, weaker as the ripple's time runs out.
 */
public class ShaderScreenRipple extends ShaderProgram
{
	private static ShaderScreenRipple INSTANCE;
	
	/**
	 * Moves positions through the model-view-projection matrix and passes the texture coordinates
	 * on unchanged.
	 */
	public static final String VERTEXSHADER =
			"uniform mat4 u_modelViewProjectionMatrix;\n" +
			"attribute vec4 a_position;\n" +
			"attribute vec2 a_textureCoordinates;\n" +
			"varying vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"	v_textureCoordinates = a_textureCoordinates;\n" +
			"	gl_Position = u_modelViewProjectionMatrix * a_position;\n" +
			"}";
	
	// u_resolution: screen width and height, then the centre in touch pixels, whose y grows
	// downwards. u_time: minus the seconds left, then the part of the ripple left (1 to 0).
	public static final String FRAGMENTSHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_texture_0;\n" +
			"uniform vec4 u_resolution;\n" +
			"uniform vec2 u_time;\n" +
			"varying mediump vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"	vec2 center = vec2(u_resolution.z, u_resolution.y - u_resolution.w);\n" +
			"	vec2 toPixel = gl_FragCoord.xy - center;\n" +
			"	float dist = length(toPixel);\n" +
			"	float ring = dist - (1.0 - u_time.y) * length(u_resolution.xy);\n" +
			"	vec2 uv = v_textureCoordinates;\n" +
			"	if (u_time.y > 0.0 && dist > 0.0 && abs(ring) < 40.0) {\n" +
			"		float wave = sin(ring * 0.3 + u_time.x * 10.0) * 8.0 * u_time.y;\n" +
			"		uv += toPixel / dist * wave / u_resolution.xy;\n" +
			"	}\n" +
			"	gl_FragColor = texture2D(u_texture_0, uv);\n" +
			"}";
	
	// -1 until the program is linked.
	public static int sUniformModelViewPositionMatrixLocation = -1;
	public static int sUniformTexture0Location = -1;
	public static int sUniformResolution = -1;
	public static int sUniformTime = -1;
	
	private ShaderScreenRipple()
	{
		super(VERTEXSHADER, FRAGMENTSHADER);
	}
	
	public static ShaderScreenRipple getInstance()
	{
		// The check is not synchronized. Once the program is created, every caller gets that same
		// instance.
		if (INSTANCE == null)
			INSTANCE = new ShaderScreenRipple();
		return INSTANCE;
	}
	
	@Override
	protected void link(GLState pGLState)
	{
		super.link(pGLState);
		
		// The locations are read only after super.link, because they exist only once the program
		// is linked. They are static, so the latest link of the single instance decides them.
		sUniformModelViewPositionMatrixLocation = getUniformLocation("u_modelViewProjectionMatrix");
		sUniformTexture0Location = getUniformLocation("u_texture_0");
		sUniformResolution = getUniformLocation("u_resolution");
		sUniformTime = getUniformLocation("u_time");
	}
	
	/**
	 * The resolution and time uniforms are set by the sprite that draws with this program.
	 */
	@Override
	public void bind(GLState pGLState)
	{
		super.bind(pGLState);
		
		// The current matrix is uploaded on every bind, so a change to the sprite's transform
		// shows on its next draw.
		GLES20.glUniformMatrix4fv(sUniformModelViewPositionMatrixLocation, 1, false,
				pGLState.getModelViewProjectionGLMatrix(), 0);
		// The sampler reads texture unit 0.
		GLES20.glUniform1i(sUniformTexture0Location, 0);
	}
}
