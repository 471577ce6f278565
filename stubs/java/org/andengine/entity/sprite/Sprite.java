/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A textured rectangle. Nothing is rendered: drawing binds the sprite's shader program. */
public class Sprite extends Entity {
	protected final ITextureRegion mTextureRegion;
	protected ShaderProgram mShaderProgram;
	protected int mBlendFunctionSource, mBlendFunctionDestination;

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion,
				pVertexBufferObjectManager);
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight);
		// No default shader is set, unlike AndEngine's Sprite, so preDraw binds none until
		// setShaderProgram.
		mTextureRegion = pTextureRegion;
	}

	public void setBlendFunction(final int pSource, final int pDestination) {
		// Stored but never applied, unlike AndEngine, which uses them when drawing.
		mBlendFunctionSource = pSource;
		mBlendFunctionDestination = pDestination;
	}

	public void setShaderProgram(final ShaderProgram pShaderProgram) { mShaderProgram = pShaderProgram; }

	@Override
	protected void preDraw(final GLState pGLState, final Camera pCamera) {
		if (mShaderProgram != null) {
			mShaderProgram.bind(pGLState);
		}
	}
}
