#version 330

in vec4 vertexColor;

out vec4 fragColor;

// Writes the encoded outline colour of the mask into the outline buffer.
void main() {
    if (vertexColor.a == 0.0) {
        discard;
    }
    fragColor = vertexColor;
}
