attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;
uniform mat4 u_projTrans;
uniform vec4 vertexIDX;
uniform vec4 vertexIDY;
uniform vec4 p0;
uniform vec4 p1;
uniform vec4 p2;
uniform vec4 p3;
varying vec4 v_color;
varying vec3 v_uvq;

void main()
{
    v_color = a_color;
    v_color.a = v_color.a * (255.0 / 254.0);
    // which corner of the quad this vertex is: the nearest of (vertexIDX[i], vertexIDY[i])
    vec4 d = abs(vec4(a_position.x) - vertexIDX) + abs(vec4(a_position.y) - vertexIDY);
    vec4 p = p0;
    float m = d.x;
    if (d.y < m) { m = d.y; p = p1; }
    if (d.z < m) { m = d.z; p = p2; }
    if (d.w < m) { m = d.w; p = p3; }
    // p = (u*q, v*q, q): projective texture coordinates of that corner
    v_uvq = (p.z != 0.0) ? p.xyz : vec3(a_texCoord0, 1.0);
    gl_Position = u_projTrans * a_position;
}
